/*
 * Shows a short toast from any thread, posting it to the main looper when called from another
 * thread.
 */
package com.pelvirel.free.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.xutils.x;

public class ToastUtils {

    public static void showToast(Context context, final String msg) {
        // The application context keeps the toast from holding an activity. A null context falls
        // back to the xUtils application.
        final Context ctx = context != null ? context.getApplicationContext() : x.app();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
