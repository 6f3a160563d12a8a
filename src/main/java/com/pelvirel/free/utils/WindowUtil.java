/*
 * Shows one overlay banner at the top of the screen with a notification's 【】 text, and on a tap
 * opens NewPlayerActivity with channel parameters parsed from the same text. initWindowManager
 * must run first, because createFloatView uses the static wm and params that it fills. The view
 * and its added flag are shared static state. A repeat call while the banner shows rewrites and
 * relayouts the same view, and a drag or a release removes the view and clears it.
 */
package com.pelvirel.free.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.activity.NewPlayerActivity;

import java.util.List;

public class WindowUtil {
    private static  WindowManager wm;
    private static WindowManager.LayoutParams params;
    private static boolean viewNotAdded;
    private static View view;

    /**
     * 初始化浮窗参数
     */
    public static void initWindowManager(Context context){

        wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        //窗口类型
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.format = PixelFormat.TRANSLUCENT;
        //全屏、布局在屏幕内，弹窗区域之外的手势交由弹窗之后的其他窗口处理
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Full display width, with a height of 110dp converted to pixels.
        params.width = wm.getDefaultDisplay().getWidth();
        params.height = ScreenUtils.dip2px(context, 110f);
        //窗口显示的位置（屏幕顶部）
        params.gravity = Gravity.TOP;
        //添加窗口动画
        params.windowAnimations = R.style.notice_dialog_anim_bottom2top;
    }

    /**
     * 创建浮窗
     */
    public static void createFloatView(final Context context, String textStr) {
        // The view is inflated only when none is showing. viewNotAdded then makes the view be added once,
        // and later calls only update it.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.notifition_show, null);
            viewNotAdded = true;
        }
        String content = StringUtil.getContentStr(textStr);
        // The player reads channelInfo as left position, right position and channel id, so a tap
        // needs at least three codes in the text.
        final List<Integer> channelInfo = StringUtil.getNeedParams(textStr);
        //自定义弹窗背景
        TextView mtitle = view.findViewById(R.id.title_notifition);
        TextView mContent = view.findViewById(R.id.content_notifition);
        mtitle.setText("爱窝免费视频");
        mContent.setText(content);

        //设置弹窗点击监听
        view.setOnTouchListener(new View.OnTouchListener() {
            // Touch-down coordinates are kept between events so ACTION_UP can measure how far the
            // finger moved.
            float lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        wm.removeViewImmediate(view);
                        view = null;
                        break;
                    case MotionEvent.ACTION_UP:
                        //判断按下和松开的距离不大，判定为是点击事件
                        float xMove = Math.abs(lastX - event.getX());
                        float yMove = Math.abs(lastY - event.getY());
                        // A release within 5 pixels of the press on both axes counts as a tap, so
                        // moving 3 px right and 4 px down still counts.
                        if(xMove < 5 && yMove < 5) {
                            // The player is launched only when OtherUtils.isBackground reports
                            // true for this context.
                            if(OtherUtils.isBackground(context)){
                                //移动的距离很小，判定为点击事件
                                Intent intent = new Intent(context, NewPlayerActivity.class);
                                // NEW_TASK lets a non-Activity context start the activity, and
                                // CLEAR_TOP closes activities above an existing player instance.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                Bundle bundle = new Bundle();
                                bundle.putString("leftPosition", String.valueOf(channelInfo.get(0)));
                                bundle.putString("rightPosition", String.valueOf(channelInfo.get(1)));
                                bundle.putInt("channel_id", channelInfo.get(2));
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                        // Every release removes the banner, whether or not it was a tap.
                        wm.removeViewImmediate(view);
                        view = null;
                        break;
                }
                // Returning true consumes every touch event on the banner.
                return true;
            }
        });

        // Adding a view that is already attached throws, so later calls use updateViewLayout
        // instead.
        if (viewNotAdded) {
            //添加到WindowManager
            wm.addView(view, params);
            viewNotAdded = false;
        } else {
            //更新View
            wm.updateViewLayout(view, params);
        }
    }
}
