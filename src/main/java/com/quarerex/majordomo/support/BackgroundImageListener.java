/*
 * Image-loader callback that copies a finished image from a helper ImageView onto another view's
 * background. ViewStyler.applyViewStyle creates it with an off-screen ImageView as the load
 * target. Start, cancel and failure do nothing, so the target keeps its previous background unless
 * loading completes.
 */
package com.quarerex.majordomo.support;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class BackgroundImageListener implements ImageLoadingListener {
    private final View targetView;
    private final ImageView imageView;

    BackgroundImageListener(View targetView, ImageView imageView) {
        this.targetView = targetView;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The drawable now held by the helper ImageView becomes the background; the loadedImage
        // bitmap is not used.
        Drawable imageDrawable = imageView.getDrawable();
        targetView.setBackground(imageDrawable);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }
}
