package com.quarerex.majordomo.html;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.majordomo.core.AppSession;

class RemoteImageSpan extends DynamicDrawableSpan {

    final ImageTag imageTag;

    RemoteImageSpan(ImageTag imageTag) {
        this.imageTag = imageTag;
    }


    @Override
    public Drawable getDrawable() {
        ImageView view = new ImageView(AppSession.getInstance().getContext());
        // The URL is fixed, so the tag text collected in imageTag does not pick the image.
        String url = "http://assets.example/apps/434/images/icon/030303/20130902110636_54431500.png";

        // The drawable is read straight after this call, so it is null unless ImageLoader set it
        // synchronously.
        ImageLoader.getInstance().displayImage(url, view);

        Drawable d = view.getDrawable();
        return d;

    }
}
