/*
 * Reads and writes typed values in one private preferences file, fetched from the xUtils
 * application context on each call. Writes use apply, so memory updates at once and the disk is
 * written in the background. Reading a missing key returns "", 0 or false.
 */
package com.pelvirel.free.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.xutils.x;

/**
 * One preferences file for the whole app; the Context is xUtils' application (x.Ext.init).
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "config";

    private static SharedPreferences getSp() {
        return x.app().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setStringData(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static String getStringData(String key) {
        // Returning "" for a missing key lets LoginManager.loginCheck treat an absent value as
        // empty.
        return getSp().getString(key, "");
    }

    public static void setIntData(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static int getIntData(String key) {
        return getSp().getInt(key, 0);
    }

    public static void setBooleanData(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanData(String key) {
        return getSp().getBoolean(key, false);
    }

    public static void setLongData(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }
}
