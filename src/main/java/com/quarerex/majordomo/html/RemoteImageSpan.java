package com.quarerex.majordomo.html;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.majordomo.core.AppSession;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RemoteImageSpan extends DynamicDrawableSpan {

    final ImageTag imageTag;

    RemoteImageSpan(ImageTag imageTag) {
        this.imageTag = imageTag;
    }


    @Override
    public Drawable getDrawable() {
        ImageView view = new ImageView(AppSession.getInstance().getContext());
        // The image is the one the tag's src names.
        Matcher src = Pattern.compile("src\\s*=\\s*[\"']([^\"']*)", Pattern.CASE_INSENSITIVE).matcher(imageTag.data);
        String url = src.find() ? src.group(1) : "";

        // The drawable is read straight after this call, so it is null unless ImageLoader set it
        // synchronously.
        ImageLoader.getInstance().displayImage(url, view);

        return view.getDrawable();

    }
}
