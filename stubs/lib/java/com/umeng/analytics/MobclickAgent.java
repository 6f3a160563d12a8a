// Stand-in for Umeng's MobclickAgent (DECISIONS.md §9): sends nothing; records each session, page and event
// in memory and logs it.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final List<String> records = new ArrayList<>();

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

    /** What was recorded so far, oldest first. */
    public static synchronized List<String> getRecords() {
        return new ArrayList<>(records);
    }

    private static synchronized void record(String s) {
        records.add(s);
        Log.d(TAG, s);
    }
}
