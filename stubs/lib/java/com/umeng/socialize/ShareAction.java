// Stand-in for Umeng's ShareAction: share() sends the text and link as an ACTION_SEND
// intent to the platform's app and reports onStart, then onResult, or onError when that app is missing.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        StringBuilder body = new StringBuilder();
        append(body, text);
        if (web != null) {
            append(body, web.getTitle());
            append(body, web.getDescription());
            append(body, web.toUrl());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(UMShareAPI.packageOf(platform));
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        try {
            if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
                throw new IllegalStateException(platform + " is not installed");
            }
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
            return;
        }
        // Umeng calls onResult once the share has gone through and onCancel when the user backs
        // out. This stub reports success as soon as the target app has been started, and it never
        // calls onCancel.
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    private static void append(StringBuilder body, String part) {
        if (part != null && part.length() > 0) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(part);
        }
    }
}
