// Stand-in for Umeng's UMShareAPI: isInstall asks the PackageManager for the target app
// (QQ and QZONE: QQ, WEIXIN and WEIXIN_CIRCLE: WeChat, SINA: Weibo); onActivityResult has nothing to do.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(packageOf(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            default:
                return "com.sina.weibo";
        }
    }
}
