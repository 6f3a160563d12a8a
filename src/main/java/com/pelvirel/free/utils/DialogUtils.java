/*
 * Builds dialogs around views supplied by the caller, all starting from create. show places, sizes
 * and displays the window. updateDialog and shareDialog only set whether the dialog can be
 * cancelled, while reviseDialog returns an unshown dialog. Sharing is passed on to
 * OtherUtils.ShareToQQ.
 */
package com.pelvirel.free.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class DialogUtils {

    /**
     * A dialog without title on a transparent background holding view; not shown yet.
     */
    private static Dialog create(Context context, View view) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A transparent window background lets the view's own shape show without the default
        // dialog frame around it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Same as the six-argument form with height 0.
     */
    public static Dialog show(Context context, View view, int width, int gravity, boolean cancelOnTouchOutside) {
        return show(context, view, width, 0, gravity, cancelOnTouchOutside);
    }

    /**
     * Shows view; width 0 = MATCH_PARENT, height WRAP_CONTENT (callers pass 0), cancelOnTouchOutside = cancel on outside touch.
     */
    public static Dialog show(Context context, View view, int width, int height, int gravity, boolean cancelOnTouchOutside) {
        Dialog dialog = create(context, view);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = dialog.getWindow();
        // Gravity and size are set on the window after setContentView and before show. For
        // example, Gravity.BOTTOM with width 0 gives a full-width panel at the bottom of the
        // screen.
        window.setGravity(gravity);
        window.setLayout(width == 0 ? WindowManager.LayoutParams.MATCH_PARENT : width,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the update dialog; a forced update (isforce 1) cannot be cancelled.
     */
    public static Dialog updateDialog(Context context, View view, int isforce) {
        Dialog dialog = create(context, view);
        // isforce 1 stops both the back key and outside touches from cancelling. Any other value,
        // 0 or 2 included, leaves the dialog cancellable.
        dialog.setCancelable(isforce != 1);
        dialog.show();
        return dialog;
    }

    public static Dialog shareDialog(Context context, View view, int force) {
        return updateDialog(context, view, force);
    }

    /**
     * Built once and shown later by the caller.
     */
    public static Dialog reviseDialog(Context context, View view, boolean cancelOnTouchOutside) {
        Dialog dialog = create(context, view);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }

    public static void ShareToQQ(SHARE_MEDIA media, Activity activity, String url, String content, String title,
                                 String icon, Dialog dialog) {
        OtherUtils.ShareToQQ(media, activity, url, content, title, icon, dialog);
    }
}
