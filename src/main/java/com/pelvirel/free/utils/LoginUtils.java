package com.pelvirel.free.utils;

import android.content.Context;
import android.net.Uri;

public class LoginUtils {

    public static boolean validatePhone(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * Path of the crop file's uri; null when no photo was chosen.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        return uri == null ? null : uri.getPath();
    }
}
