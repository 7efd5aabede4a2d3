package com.quarerex.majordomo.support;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.a.a.b.a.b_2;
import com.a.a.b.f.a_2;

/**
 * Copies the ImageView's drawable onto the target view once loading completes.
 */
class BackgroundImageListener implements a_2 {
    private final View targetView;
    private final ImageView imageView;

    BackgroundImageListener(View targetView, ImageView imageView) {
        this.targetView = targetView;
        this.imageView = imageView;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        // The drawable is read from imageView, not from loadedImage.
        Drawable imageDrawable = imageView.getDrawable();
        targetView.setBackground(imageDrawable);
    }

    @Override
    public void b(String s, View view) {

    }

    @Override
    public void a(String s, View view) {

    }

    @Override
    public void a(String s, View view, b_2 failReason) {

    }
}
