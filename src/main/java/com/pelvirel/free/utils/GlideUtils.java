package com.pelvirel.free.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelvirel.free.R;

public class GlideUtils {

    /**
     * Loads a user head; an empty url shows the default head.
     */
    public static void loadImageHead(Context context, String url, ImageView imageView) {
        if (context == null) {
            return;
        }
        Glide.with(context).load(url).placeholder(R.mipmap.morenicon).error(R.mipmap.morenicon)
                .dontAnimate().into(imageView);
    }
}
