// Stand-in for Umeng's UMImage: a share thumbnail's address, neither kept nor fetched.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
