/*
 * Names the share targets as Umeng SHARE_MEDIA values, so that share calls can refer to them
 * through this one class.
 */
package com.pelvirel.free.app;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class Constants {

    public static final SHARE_MEDIA shareWeixin = SHARE_MEDIA.WEIXIN;
    public static final SHARE_MEDIA shareWeixinCircle = SHARE_MEDIA.WEIXIN_CIRCLE;
    public static final SHARE_MEDIA shareQq = SHARE_MEDIA.QQ;
    public static final SHARE_MEDIA shareQzone = SHARE_MEDIA.QZONE;
    public static final SHARE_MEDIA shareSina = SHARE_MEDIA.SINA;
}
