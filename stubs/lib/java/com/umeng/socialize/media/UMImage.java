// Stand-in for Umeng's UMImage: the address of a share thumbnail; never fetched.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
