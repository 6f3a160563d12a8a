// Stand-in for Umeng's MobclickAgent: sends nothing; records each session, page and event
// in the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        record("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("pause " + context.getClass().getName());
    }

    public static void onPageStart(String page) {
        record("pageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd " + page);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        record("event " + eventId + " " + values);
    }

    private static void record(String s) {
        Log.d(TAG, s);
    }
}
