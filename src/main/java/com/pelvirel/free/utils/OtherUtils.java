/*
 * Small app helpers: emptiness checks, sharing through the Umeng social SDK, foreground detection,
 * and checking or opening the overlay permission. Each share method starts the share and then
 * dismisses the passed dialog if it is showing. The vendor-named methods all route to
 * openOverlaySetting. It opens the overlay page on M and above and the app details page below
 * that, both with request code 11 for the calling activity's onActivityResult.
 */
package com.pelvirel.free.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Method;
import java.util.List;

public class OtherUtils {

    /**
     * A CharSequence is empty when null or of length 0; any other object only when null.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        return false;
    }

    /**
     * Delegates to isEmpty, so null and "" count as empty but " " does not.
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Callers pass a dimension resource id and use the result as pixels.
     */
    public static int px2dip(Context context, int dimenId) {
        // Resolves the dimension resource to whole pixels for the current density, rounding, and a
        // nonzero size never rounds to 0.
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static void showErrorMessage(Throwable e) {
        Log.e("OtherUtils", "request failed", e);
    }

    public static void ShareToQQ(SHARE_MEDIA media, Activity activity, String url, String content, String title,
                                 String icon, Dialog dialog) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        // The thumbnail is added only when an icon is given. An empty icon still shares the link
        // with its title and description.
        if (!isEmpty(icon)) {
            web.setThumb(new UMImage(activity, icon));
        }
        // The dialog is dismissed right after share() returns.
        new ShareAction(activity).setPlatform(media).withMedia(web).share();
        dismiss(dialog);
    }

    public static void ShareToWXText(SHARE_MEDIA media, Activity activity, String text, Dialog dialog) {
        new ShareAction(activity).setPlatform(media).withText(text).share();
        dismiss(dialog);
    }

    private static void dismiss(Dialog dialog) {
        // A null or hidden dialog is skipped, so callers may pass null when no dialog is open.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * True when no activity of this app is in the foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only the process named like the package is checked. A match below
                // IMPORTANCE_FOREGROUND, such as a visible but covered process, counts as
                // background.
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // No process list or no matching process means the app is treated as background.
        return true;
    }

    /**
     * May this app draw overlays?
     */
    public static boolean isFloatWindowOpAllowed(Context context) {
        // Uses the public settings check on M and above and reads the app op by reflection from
        // KitKat up to M. Older versions return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // checkOp is looked up by reflection, and any failure in the lookup or the call
                // returns false.
                Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
                // 24 = OP_SYSTEM_ALERT_WINDOW
                return (Integer) method.invoke(manager, 24, Process.myUid(), context.getPackageName())
                        == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                Log.e("OtherUtils", "checkOp", e);
                return false;
            }
        }
        return true;
    }

    public static boolean getAppOps(Context context) {
        return isFloatWindowOpAllowed(context);
    }

    /**
     * Opens the screen where the overlay permission is granted; ActivityNotFoundException is left
     * to the caller, which falls back to the app details page.
     */
    private static void openOverlaySetting(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 11);
        } else {
            // ACTION_MANAGE_OVERLAY_PERMISSION exists only from M, so older versions open the app
            // details page instead.
            ApplicationInfo(activity);
        }
    }

    /**
     * Each vendor-named method below opens the same screen through openOverlaySetting.
     */
    public static void Huawei(Activity activity) {
        openOverlaySetting(activity);
    }

    public static void Meizu(Activity activity) {
        openOverlaySetting(activity);
    }

    public static void Xiaomi(Activity activity) {
        openOverlaySetting(activity);
    }

    public static void Sony(Activity activity) {
        openOverlaySetting(activity);
    }

    public static void OPPO(Activity activity) {
        openOverlaySetting(activity);
    }

    public static void LG(Activity activity) {
        openOverlaySetting(activity);
    }

    public static void Letv(Activity activity) {
        openOverlaySetting(activity);
    }

    public static void ApplicationInfo(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: uri names this app, so its own details page opens rather than the list of
        // all apps.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 11);
    }
}
