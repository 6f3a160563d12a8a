/*
 * A bound service that registers one clipboard listener on the application context once an
 * activity calls listener. On each clipboard change it takes the text of the first clip item. It
 * shows the floating notice only if that text decodes as a share code, overlays may be drawn and
 * the app is in the background. The listener stays registered until the next listener call
 * replaces it or the service is destroyed.
 */
package com.pelvirel.free.byl_window;

import android.app.Activity;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.StringUtil;
import com.pelvirel.free.utils.WindowUtil;

/**
 * Watches the clipboard; a share code (StringUtil) copied while the app is in the background shows the
 * WindowUtil notice at the top.
 */
public class ClipService extends Service {

    private Context context;
    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;

    /**
     * Returned from onBind, so that a bound activity can reach the service and call listener.
     */
    public class ClipBinder extends Binder {
        public ClipService getService() {
            return ClipService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ClipBinder();
    }

    public void listener(Activity activity) {
        // WindowUtil starts the player from this context with NEW_TASK
        context = activity.getApplicationContext();
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Drops the listener from an earlier call, so repeated calls leave only one listener
        // registered.
        removeListener();
        clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                ClipData clipData = clipboardManager.getPrimaryClip();
                // A missing or empty clip would make getItemAt(0) fail.
                if (clipData == null || clipData.getItemCount() == 0) {
                    return;
                }
                // Clips without text return null text and are ignored.
                CharSequence text = clipData.getItemAt(0).getText();
                if (text != null && isShareCode(text.toString()) && canShow()
                        && OtherUtils.isBackground(context)) {
                    WindowUtil.initWindowManager(context);
                    WindowUtil.createFloatView(context, text.toString());
                }
            }
        };
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    /**
     * The notice reads the channel values when it is made and again on tap, so they must decode.
     */
    private boolean isShareCode(String text) {
        if (!StringUtil.getInsideString(text)) {
            return false;
        }
        try {
            // Needs at least three decoded values; fewer values, or a number that fails to parse,
            // means the text is not a code.
            return StringUtil.getNeedParams(text).size() >= 3;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // without the overlay permission WindowManager.addView throws
    private boolean canShow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    private void removeListener() {
        if (clipboardManager != null && clipListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipListener);
        }
    }

    @Override
    public void onDestroy() {
        removeListener();
        super.onDestroy();
    }
}
