package com.pelvirel.free.utils;

import android.content.Context;
import android.net.Uri;

public class LoginUtils {

    public static boolean validatePhone(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * File path of uri; null when there is none.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(scheme)) {
            return PhotoUtils.getDataColumn(context, uri, null, null);
        }
        return null;
    }
}
