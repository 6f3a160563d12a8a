/*
 * Abstract base activity for a video player screen that turns touch drags into volume and
 * brightness changes and shows or hides the control overlays. It also switches between portrait
 * and landscape and runs a floating-window permission flow. onCreate inflates and binds the
 * layout, registers a receiver for system-dialog-close broadcasts, then sets up gestures, audio
 * and brightness, and the three lists. Touches on the player go through onTouch into a
 * GestureDetector, whose onScroll acts only in full screen while unlocked. The flags show,
 * isShowSoures, isFullScreen and isLock are shared by showOther, showSource, isLock,
 * onConfigurationChanged and the Handler. The Handler's MESSAGE_FULLSCREEN hides the overlays five
 * seconds after the last touch-up or list scroll, and subclasses supply showFloat for the
 * Home-press case.
 */
package com.pelvirel.free.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvirel.free.R;
import com.pelvirel.free.utils.FullScreenUtils;
import com.pelvirel.free.utils.LogUtil;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.SharedPreferencesUtils;
import com.pelvirel.free.utils.ToastUtils;
import com.pelvirel.free.view.Divider;
import com.pelvirel.free.view.SimpleMediaController;
import com.pelvirel.free.view.VqsViewPager;
import com.opendanmaku.DanmakuView;
import com.umeng.analytics.MobclickAgent;

/**
 * The activity is both the GestureDetector listener and the player view's touch listener, wired in
 * initViews; subclasses must implement showFloat.
 */
public abstract class BasePlayerActivity extends AppCompatActivity implements GestureDetector.OnGestureListener, View.OnTouchListener{
    /**
     * 记录第一次滚动
     */
    private boolean firstScroll = false;
    /**
     * 隐藏控制栏的消息
     */
    public static final int MESSAGE_FULLSCREEN =0;
    /**
     * 播放器手势操作，调音量为1，调亮度为2
     */
    private int gestureFlag = 0;

    // 手势操作状态，调音量
    private static final int GESTURE_MODIFY_VOLUME = 1;
    // 手势操作状态，调亮度
    private static final int GESTURE_MODIFY_BRIGHT = 2;
    /**
     * In this class only fullShow flips it; onConfigurationChanged reads the real orientation
     * instead and leaves this flag alone.
     */
    public volatile boolean isFullScreen = false;
    /**
     * Mirrors whether rlSource is visible; showSource toggles it and every hide path in showOther
     * and the Handler resets it to false.
     */
    public boolean isShowSoures = false;
    /**
     * Whether the control overlays are currently shown; showOther uses it to choose show or hide,
     * and the Handler and orientation changes reset it to false to match the hidden views.
     */
    public boolean show = false;
    /**
     * While true in full screen, onScroll ignores drags and showOther toggles only rlFull, leaving
     * the top and bottom bars hidden.
     */
    public volatile boolean isLock = false;
    private AudioManager audiomanager;// 音频管理器
    /**
     * mCurVolume holds the stream volume at the start of the current drag; INVALID_VALUE means not
     * yet read, and onTouch resets it on every ACTION_UP.
     */
    private int mMaxVolume, mCurVolume = INVALID_VALUE;// 最大声音
    private float mBrightness = -1f; // 亮度
    /**
     * Window brightness (0 to 1) at the start of a drag; any negative value means it must be read
     * again on the next brightness scroll.
     */
    private float mCurBrightness = INVALID_VALUE; // 亮度
    private static final int INVALID_VALUE = -1;
    public ProgressDialog dialogs;
    private static final float STEP_VOLUME = 2f;
    /**
     * Matched against Build.MANUFACTURER with exact, case-sensitive comparisons in both the switch
     * and equals calls, so a device reporting different casing falls to the default branches.
     */
    private static final String MANUFACTURER_XIAOMI = "Xiaomi";
    private static final String MANUFACTURER_MEIZU = "Meizu";
    private static final String MANUFACTURER_HUAWEI = "Huawei";
    private static final String MANUFACTURER_LENOVO = "LENOVO";
    private static final String MANUFACTURER_OPPO = "OPPO";
    private static final String MANUFACTURER_SAMSUNG = "samsung";
    private static final String MANUFACTURER_SONY = "Sony";
    private static final String MANUFACTURER_LG = "LG";
    private static final String MANUFACTURER_ZTE = "ZTE";
    private static final String MANUFACTURER_YULONG = "YuLong";
    private static final String MANUFACTURER_LETV = "Letv";
    private static final String MANUFACTURER_VIVO = "vivo";
    private int playerWidth;
    private int playerHeight;
    public ImageView iv_play_error;
    private int softHeight = 0;
    /**
     * These fields are injected by ButterKnife.bind in onCreate, so they stay null until after
     * setContentView and bind; any use before that throws.
     */
    @BindView(R.id.gesture_bright_layout)
    RelativeLayout gestureBrightLayout;
    @BindView(R.id.gesture_iv_player_bright)
    ImageView gestureIvPlayerBright;
    @BindView(R.id.gesture_volume_layout)
    RelativeLayout gestureVolumeLayout;
    @BindView(R.id.gesture_iv_player_volume)
    ImageView gestureIvPlayerVolume;
    @BindView(R.id.player)
    RelativeLayout player;
    @BindView(R.id.lightProgress)
    ProgressBar lightProgress;
    @BindView(R.id.volumeProgress)
    ProgressBar volumeProgress;
    @BindView(R.id.iv_put_source)
    ImageView ivPutSource;
    @BindView(R.id.iv_put_tv)
    ImageView ivPutTv;
    @BindView(R.id.recycler_source)
    RecyclerView recyclerSource;
    @BindView(R.id.rl_source)
    RelativeLayout rlSource;
    @BindView(R.id.iv_full_huanyuan)
    ImageView ivFullHuanyuan;
    @BindView(R.id.iv_lock)
    ImageView ivLock;
    @BindView(R.id.danmuEdit)
    TextView danmuEdit;
    @BindView(R.id.danmuSend)
    TextView danmuSend;
    @BindView(R.id.iv_enter_full)
    ImageView ivEnterFull;
    @BindView(R.id.rl_full)
    RelativeLayout rlFull;
    @BindView(R.id.tv_choose_type)
    TextView tvChooseType;
    @BindView(R.id.sControllerId)
    SimpleMediaController simpleMediaController;
    @BindView(R.id.ll_bottom)
    RelativeLayout llBottom;
    @BindView(R.id.ll_top)
    RelativeLayout llTop;
    @BindView(R.id.tv_full_mode)
    TextView tvFullMode;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.recycler_tv_type)
    RecyclerView recyclerTvType;
    @BindView(R.id.recycler_tv_type_item)
    RecyclerView recyclerTvTypeItem;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.rl_tv_type)
    RelativeLayout rlTvType;
    @BindView(R.id.iv_open)
    ImageView ivOpen;
    @BindView(R.id.iv_channel_icon)
    ImageView ivChannelIcon;
    @BindView(R.id.tv_channel_name)
    TextView tvChannelName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_exchange_source)
    ImageView ivExchangeSource;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.lin2)
    View lin2;
    @BindView(R.id.iv_collection_top)
    ImageView ivCollectionTop;
    @BindView(R.id.ll_top_collection)
    LinearLayout llTopCollection;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.rightViewpager)
    VqsViewPager rightViewpager;
    @BindView(R.id.fl_click)
    FrameLayout flClick;
    @BindView(R.id.danmakuView)
    DanmakuView danmakuView;
    @BindView(R.id.errorRell)
    RelativeLayout errorRell;
    @BindView(R.id.rl_null)
    RelativeLayout rlNull;
    @BindView(R.id.iv_null)
    ImageView ivNull;
    @BindView(R.id.tl_tab)
    TabLayout tlTab;
    @BindView(R.id.rl_normalscreen_header)
    RelativeLayout rlNormalscreenHeader;
    @BindView(R.id.errorPic)
    ImageView errorPic;
    @BindView(R.id.danmu_show_close)
    ImageView danmuShowClose;
    @BindView(R.id.danmuRl)
    RelativeLayout danmuRl;
    @BindView(R.id.danmushouhide)
    ImageView danmushouhide;

    /**
     * The order matters: the window feature must come before setContentView, and binding must come
     * before initViews and initdatas because both dereference bound views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android throws if a window feature is requested after content has been set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_player);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        setTranslucentStatus(true);
        // Keeps the display awake for the whole life of the activity window, not only while video
        // plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The receiver is registered before the views are set up; its callback only reads a stored
        // flag and calls showFloat.
        registerHomeReceiver();
        initViews();
        initdatas();
        // A loading dialog is shown once creation finishes; nothing in this class dismisses it,
        // and the field is public.
        dialogs = new ProgressDialog(this);
        dialogs.setMessage("正在加载...");
        dialogs.show();
    }

    /**
     * Sets or clears only the translucent-status bit, using OR to set and AND with the complement
     * to clear, so other window flags survive. The edited attributes take effect only once they
     * are written back with setAttributes.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("InlinedApi")
    private void setTranslucentStatus(boolean on) {

        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    /**
     * Sets up three vertical lists. The source list gets a 2 px white divider with zero margins.
     */
    private void initdatas() {
        //初始化线路适配器
        LinearLayoutManager managerSource = new LinearLayoutManager(this);
        managerSource.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerSource.setLayoutManager(managerSource);
        Divider divider = new Divider(new ColorDrawable(Color.WHITE), LinearLayoutManager.VERTICAL);
        divider.setMargin(0, 0, 0, 0);
        divider.setHeight(2);
        recyclerSource.addItemDecoration(divider);
        //初始化频道分类
        LinearLayoutManager managerType = new LinearLayoutManager(this);
        managerType.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerTvType.setLayoutManager(managerType);
        //频道分类下面的item
        LinearLayoutManager managerTypeItem = new LinearLayoutManager(this);
        managerTypeItem.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerTvTypeItem.setLayoutManager(managerTypeItem);


        // Each list scroll cancels the pending hide and posts a new one 5000 ms later, so overlays
        // stay up while the user browses. For example, scrolls at 0 s and 3 s hide the overlays at
        // 8 s.
        recyclerTvType.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mHandler.removeMessages(MESSAGE_FULLSCREEN);
                mHandler.sendEmptyMessageDelayed(MESSAGE_FULLSCREEN, 5000);
            }
        });
        recyclerTvTypeItem.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mHandler.removeMessages(MESSAGE_FULLSCREEN);
                mHandler.sendEmptyMessageDelayed(MESSAGE_FULLSCREEN, 5000);
            }
        });
        recyclerSource.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mHandler.removeMessages(MESSAGE_FULLSCREEN);
                mHandler.sendEmptyMessageDelayed(MESSAGE_FULLSCREEN, 5000);
            }
        });

    }
    /**
     * 使用动态注册广播
     */
    public BroadcastReceiver homePressReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {// "android.intent.action.CLOSE_SYSTEM_DIALOGS"
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);// "reason"一些系统应用关闭原因的常量
                // Some senders omit the extra, so a null reason is skipped before equals is
                // called.
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {//判断按下的是否是Home键 "homekey"
                        // This gate uses the stored preference, not a live permission query;
                        // onResume re-checks that preference against the system each time the
                        // activity resumes.
                        if (SharedPreferencesUtils.getBooleanData("isOPenPermissions")) {
                            // After the first call canShowFloat is false, so later Home presses skip
                            // showFloat unless something sets canShowFloat back to true.
                            if (canShowFloat){
                                showFloat();
                                LogUtil.e("+++++>reason",reason);
                                canShowFloat=false;
                            }
                        } else {
                            // If the stored flag is off, the Home press only shows a toast asking
                            // the user to enable the floating window.
                            ToastUtils.showToast(BasePlayerActivity.this,"请开启悬浮窗功能");
                        }
                    }
                }

            }
        }

    };
    /**
     * Starts true; the receiver sets it false after calling showFloat once.
     */
    public boolean canShowFloat = true;
    /**
     * Called from the broadcast receiver on a Home press when the stored permission flag is true
     * and canShowFloat is still set.
     */
    protected abstract void showFloat();
    private void registerHomeReceiver() {
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The filter matches only ACTION_CLOSE_SYSTEM_DIALOGS, so this receiver hears nothing
        // else.
        registerReceiver(homePressReceiver, homeFilter);
    }

    /**
     * If OtherUtils reports the overlay operation as allowed, the preference and the toggle icon
     * are switched on at once; otherwise the user is sent to a settings screen.
     */
    public void requestPermission() {
        if (OtherUtils.isFloatWindowOpAllowed(this)) {
            SharedPreferencesUtils.setBooleanData("isOPenPermissions", true);
            ivOpen.setImageResource(R.mipmap.setting_cate_open);
        } else {
            openSetting();
        }
    }

    /**
     * 去系统悬浮窗权限设置
     */
    public void openSetting() {
        // A switch on a String compares with equals, so only exact manufacturer names reach the
        // vendor helpers. Any other value, including those with vivo or samsung constants, runs
        // the generic ApplicationInfo helper.
        try {
            switch (Build.MANUFACTURER) {
                case MANUFACTURER_HUAWEI://huawei
                    OtherUtils.Huawei(this);
                    break;
                case MANUFACTURER_MEIZU://meizu
                    OtherUtils.Meizu(this);
                    break;
                case MANUFACTURER_XIAOMI://xiaomi
                    OtherUtils.Xiaomi(this);
                    break;
                case MANUFACTURER_SONY://sony
                    OtherUtils.Sony(this);
                    break;
                case MANUFACTURER_OPPO://oppo
                    OtherUtils.OPPO(this);
                    break;
                case MANUFACTURER_LG://lg
                    OtherUtils.LG(this);
                    break;
                case MANUFACTURER_LETV://letv
                    OtherUtils.Letv(this);
                    break;
                default://其他
                    OtherUtils.ApplicationInfo(this);
                    LogUtil.e("goToSetting", "目前暂不支持此系统");
                    break;
            }
        } catch (ActivityNotFoundException exception) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Builds a URI of the form package:<this app's package name>, which the details screen
            // uses to pick the app.
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 11);
        }
    }

    /**
     * Builds the gesture pipeline, reads the starting volume and brightness, and wires the
     * floating-window toggle button.
     */
    private void initViews() {
        iv_play_error = new ImageView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        iv_play_error.setLayoutParams(layoutParams);
        // The activity itself is the listener, so onDown, onScroll and the other callbacks below
        // receive the player's events.
        gestureDetector = new GestureDetector(this, this);
        gestureDetector.setIsLongpressEnabled(true);
        gestureDetector.setIsLongpressEnabled(true);
        // onDown returns false, so the detector reports ACTION_DOWN as unconsumed. Making the
        // player long-clickable lets the view itself consume DOWN, so later MOVE and UP events
        // still reach onTouch.
        player.setLongClickable(true);
        player.setOnTouchListener(this);
        ViewTreeObserver viewObserver = player.getViewTreeObserver();
        // The listener removes itself on its first call, so the size is captured once, after
        // layout, when width and height are no longer zero.
        viewObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                player.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                playerWidth = player.getWidth();
                playerHeight = player.getHeight();
            }
        });

        /** 获取当前音量 */
        audiomanager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The volume bar runs from 0 to the music stream maximum; for example, with a maximum of
        // 15 and a current volume of 5 it starts one third full.
        mMaxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mCurVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeProgress.setMax(mMaxVolume);
        volumeProgress.setProgress(mCurVolume);
        /** 获取当前亮度 */
        try {
            // The system brightness setting (0 to 255) is mapped to the window's 0 to 1 scale,
            // e.g. 255 gives 1.0. Writing it to the window makes screenBrightness non-negative, so
            // the brightness gesture starts from the real level instead of the 0.5 default.
            float rate = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            wl.screenBrightness = rate;
            getWindow().setAttributes(wl);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Tapping when the stored flag is on just turns it off. Turning it on needs the overlay
        // permission: on Android M and later it is checked with canDrawOverlays, OPPO devices
        // below M use an app-ops check, and every other device goes through showFloatingView.
        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesUtils.getBooleanData("isOPenPermissions")) {
                    SharedPreferencesUtils.setBooleanData("isOPenPermissions", false);
                    ivOpen.setImageResource(R.mipmap.setting_cate_off);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(BasePlayerActivity.this)) {
                            //若没有权限，提示获取.
                            ToastUtils.showToast(BasePlayerActivity.this,"需要手动打开悬浮窗权限");
                            showFloatingView();
                        } else {
                            SharedPreferencesUtils.setBooleanData("isOPenPermissions", true);
                            ivOpen.setImageResource(R.mipmap.setting_cate_open);
                        }
                    } else if (MANUFACTURER_OPPO.equals(Build.MANUFACTURER)) {
                        if (OtherUtils.getAppOps(BasePlayerActivity.this)) {
                            SharedPreferencesUtils.setBooleanData("isOPenPermissions", true);
                            ivOpen.setImageResource(R.mipmap.setting_cate_open);
                        } else {
                            ToastUtils.showToast(BasePlayerActivity.this,"请在手机管家中打开悬浮窗权限");
                        }
                    } else {
                        showFloatingView();
                    }
                }
            }
        });
    }

    /**
     * Listed manufacturers go through requestPermission, while OPPO is checked via app ops and
     * only shows a toast on failure. Other devices on M and later open the system overlay screen
     * with request code 12. Below M, the flag is stored as on directly, because there the overlay
     * permission is granted at install time.
     */
    public void showFloatingView() {
        if (MANUFACTURER_HUAWEI.equals(Build.MANUFACTURER)) {
            requestPermission();
        } else if (MANUFACTURER_MEIZU.equals(Build.MANUFACTURER)) {
            requestPermission();
        } else if (MANUFACTURER_XIAOMI.equals(Build.MANUFACTURER)) {
            requestPermission();
        } else if (MANUFACTURER_SONY.equals(Build.MANUFACTURER)) {
            //索尼
            requestPermission();
        } else if (MANUFACTURER_OPPO.equals(Build.MANUFACTURER)) {
            //oppo
            if (OtherUtils.getAppOps(BasePlayerActivity.this)) {
                SharedPreferencesUtils.setBooleanData("isOPenPermissions", true);
                ivOpen.setImageResource(R.mipmap.setting_cate_open);
            } else {
                ToastUtils.showToast(BasePlayerActivity.this,"请在手机管家中打开悬浮窗权限");
            }
        } else if (MANUFACTURER_LG.equals(Build.MANUFACTURER)) {
            //lg
            requestPermission();
        } else if (MANUFACTURER_VIVO.equals(Build.MANUFACTURER)) {
            //vivo
            requestPermission();
        } else if (MANUFACTURER_LETV.equals(Build.MANUFACTURER)) {
            //Letv
            requestPermission();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(BasePlayerActivity.this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivityForResult(intent, 12);
            } else {
                SharedPreferencesUtils.setBooleanData("isOPenPermissions", true);
                ivOpen.setImageResource(R.mipmap.setting_cate_open);
            }
        } else {
            SharedPreferencesUtils.setBooleanData("isOPenPermissions", true);
            ivOpen.setImageResource(R.mipmap.setting_cate_open);
        }
    }

    /**
     * Code 11 comes from the openSetting fallback and re-checks through OtherUtils; code 12 comes
     * from the overlay settings screen and re-checks canDrawOverlays. Any other code, and code 12
     * below M, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //通过管理授予权限
        if (requestCode == 11) {
            if (OtherUtils.isFloatWindowOpAllowed(BasePlayerActivity.this)) {
                SharedPreferencesUtils.setBooleanData("isOPenPermissions", true);
                ivOpen.setImageResource(R.mipmap.setting_cate_open);
            } else {
                Toast.makeText(this, "开启悬浮窗失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 12) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(BasePlayerActivity.this)) {
                    //SYSTEM_ALERT_WINDOW permission not granted
                    Toast.makeText(this, "权限授予失败,无法开启悬浮窗", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferencesUtils.setBooleanData("isOPenPermissions", true);
                    ivOpen.setImageResource(R.mipmap.setting_cate_open);
                }
            }
        }
    }

    /**
     * Each resume re-validates the stored flag, because the user may have revoked the permission
     * in settings. A stored true stays true only if the app-ops check passes, a stored false is
     * written false again, and the icon is updated to match.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SharedPreferencesUtils.getBooleanData("isOPenPermissions")) {
            //检测悬浮窗权限是否开启
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (OtherUtils.getAppOps(BasePlayerActivity.this)) {
                    SharedPreferencesUtils.setBooleanData("isOPenPermissions", true);
                    ivOpen.setImageResource(R.mipmap.setting_cate_open);
                } else {
                    SharedPreferencesUtils.setBooleanData("isOPenPermissions", false);
                    ivOpen.setImageResource(R.mipmap.setting_cate_off);
                }
            } else {
                if (OtherUtils.getAppOps(BasePlayerActivity.this)) {
                    SharedPreferencesUtils.setBooleanData("isOPenPermissions", true);
                    ivOpen.setImageResource(R.mipmap.setting_cate_open);
                } else {
                    SharedPreferencesUtils.setBooleanData("isOPenPermissions", false);
                    ivOpen.setImageResource(R.mipmap.setting_cate_off);
                }
            }
        } else {
            SharedPreferencesUtils.setBooleanData("isOPenPermissions", false);
            ivOpen.setImageResource(R.mipmap.setting_cate_off);
        }
        // Paired with the call in onPause so the analytics agent can measure time spent on this
        // screen.
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);          //统计时长
    }

    /**
     * 横竖屏切换
     */
    public void fullShow() {
        //全屏切换
        if (isFullScreen) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            FullScreenUtils.toggleHideyBar(this);
            isFullScreen = false;
        } else {
            //横屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            FullScreenUtils.toggleHideyBar(this);
            isFullScreen = true;
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity. Its one
     * message hides every overlay and list and resets show and isShowSoures, so the next tap in
     * showOther shows the bars again.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_FULLSCREEN:
                    show = false;
                    rlSource.setVisibility(View.GONE);
                    rlTvType.setVisibility(View.GONE);
                    isShowSoures = false;
                    rlFull.setVisibility(View.GONE);
                    llTop.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    tvChooseType.setVisibility(View.GONE);
                    break;
            }
        }

    };

    /**
     * Reads the current configuration rather than newConfig. Landscape sets window full screen,
     * stretches flClick to fill the screen and shows the full-screen-only views; portrait clears
     * the flag and restores a fixed height. The cast assumes flClick's parent is a LinearLayout,
     * and both paths hide the bars and set show to false.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //若屏幕处于横屏幕状态
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int fullScreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            Window window = getWindow();
            // setFlags with the same value and mask sets only the full-screen bit and leaves the
            // other window flags untouched.
            window.setFlags(fullScreen, fullScreen);
            ivEnterFull.setImageResource(R.mipmap.tuichuquanping);
            rlFull.setVisibility(View.GONE);
            tvChooseType.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            llTop.setVisibility(View.GONE);
            llTopCollection.setVisibility(View.VISIBLE);
            ivExchangeSource.setVisibility(View.GONE);
            tvFullMode.setVisibility(View.VISIBLE);
            tvHead.setVisibility(View.GONE);
            danmuRl.setVisibility(View.GONE);

            //去掉全凭下面多余的空间
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flClick.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                flClick.setLayoutParams(layoutParams);
            }
            show = false;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //若屏幕处于竖屏状态
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ivEnterFull.setImageResource(R.mipmap.quanping);
            rlFull.setVisibility(View.GONE);
            tvChooseType.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            llTop.setVisibility(View.GONE);
            llTopCollection.setVisibility(View.GONE);
            ivExchangeSource.setVisibility(View.VISIBLE);
            tvFullMode.setVisibility(View.GONE);
            tvHead.setVisibility(View.VISIBLE);
            danmuRl.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flClick.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = OtherUtils.px2dip(this, R.dimen.y402);
            flClick.setLayoutParams(layoutParams);
            show = false;
        }
    }

    /**
     * 显示线路选择列表
     */
    public void showSource() {
        if (isShowSoures) {
            isShowSoures = false;
            rlSource.setVisibility(View.GONE);
        } else {
            isShowSoures = true;
            rlSource.setVisibility(View.VISIBLE);
            llTop.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            if (rlFull.getVisibility() == View.VISIBLE) {
                rlFull.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示
     */
    public void showOther() {
        //显示或消失播放控制条
        if (isFullScreen) {
            //全屏幕状态下是否处于锁屏状态
            if (isLock) {
                llTop.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                tvChooseType.setVisibility(View.GONE);
                ivFullHuanyuan.setVisibility(View.GONE);

                if (show) {
                    show = false;
                    rlSource.setVisibility(View.GONE);
                    rlTvType.setVisibility(View.GONE);
                    ivExchangeSource.setImageResource(R.mipmap.qieyuanbai);
                    isShowSoures = false;
                    rlFull.setVisibility(View.GONE);
                } else {
                    show = true;
                    rlFull.setVisibility(View.VISIBLE);
                }
                //没有锁屏状态下
            } else if (show) {
                show = false;
                rlSource.setVisibility(View.GONE);
                rlTvType.setVisibility(View.GONE);
                ivExchangeSource.setImageResource(R.mipmap.qieyuanbai);
                isShowSoures = false;
                rlFull.setVisibility(View.GONE);
                llTop.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                tvChooseType.setVisibility(View.GONE);
                ivFullHuanyuan.setVisibility(View.GONE);
            } else {
                //没有锁屏状态下
                show = true;
                rlFull.setVisibility(View.VISIBLE);
                llTop.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                tvChooseType.setVisibility(View.VISIBLE);
                ivFullHuanyuan.setVisibility(View.VISIBLE);
            }

        } else {
            if (show) {
                llTop.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                show = false;
                rlSource.setVisibility(View.GONE);
                ivExchangeSource.setImageResource(R.mipmap.qieyuanbai);
                isShowSoures = false;
            } else {
                llTop.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                show = true;
            }

        }

    }

    /**
     * 锁屏
     */
    public void isLock() {
        if (isLock) {
            isLock = false;
            ivLock.setImageResource(R.mipmap.suo1);
            llTop.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            tvChooseType.setVisibility(View.VISIBLE);
            ivFullHuanyuan.setVisibility(View.VISIBLE);
        } else {
            isLock = true;
            ivLock.setImageResource(R.mipmap.suo2);
            llTop.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            tvChooseType.setVisibility(View.GONE);
            ivFullHuanyuan.setVisibility(View.GONE);
        }
    }

    /**
     * Returning false leaves ACTION_DOWN for the player view itself to consume, which is why the
     * view is set long-clickable in initViews.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // 每次按下的时候更改firstScroll为true　
        firstScroll = true;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * e1 stays the ACTION_DOWN event for the whole drag, so moveHeight is the total distance from
     * the touch point, positive when the finger moves up. Each scroll event sets the level from
     * the value at drag start plus that total, so changes do not add up across events. Example:
     * player height 600 and an upward move of 150 gives 0.25; with a maximum of 15 and a start of
     * 5, the volume becomes 5 + (int) 3.75 = 8.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float mOldX = e1.getX(), mOldY = e1.getY();
        float moveHeight = mOldY - e2.getY();
        if (isFullScreen) {
            if (!isLock) {
                if (firstScroll) {// 以触摸屏幕后第一次滑动为标准,避免在屏幕上操作切换混乱
                    // 纵向滑动时，右半屏调整音量，左半屏调整亮度
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    }
                    // The touch x is compared with half the display width, e.g. 960 on a 1920 px
                    // wide screen; the right side selects volume and the left side brightness.
                    boolean showVolume = mOldX > getResources()
                            .getDisplayMetrics().widthPixels * 0.5f;
                    // If the first move is mostly horizontal, both indicators are hidden and
                    // gestureFlag is cleared, so the drag changes neither volume nor brightness.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        gestureVolumeLayout.setVisibility(View.GONE);
                        gestureBrightLayout.setVisibility(View.GONE);
                        gestureFlag = 0;
                    } else if (showVolume) {
                        gestureVolumeLayout.setVisibility(View.VISIBLE);
                        gestureBrightLayout.setVisibility(View.GONE);
                        gestureFlag = GESTURE_MODIFY_VOLUME;
                    } else {
                        gestureBrightLayout.setVisibility(View.VISIBLE);
                        gestureVolumeLayout.setVisibility(View.GONE);
                        gestureFlag = GESTURE_MODIFY_BRIGHT;
                    }
                }
                float brightPercent = moveHeight / player.getHeight();//屏幕滑动距离与总高度的比例
                float movePercent = moveHeight / player.getHeight();
                if (gestureFlag == GESTURE_MODIFY_VOLUME) {// 音量
                    // The start volume is read once per drag and floored at 0; onTouch sets it
                    // back to INVALID_VALUE on release.
                    if (mCurVolume == INVALID_VALUE) {
                        mCurVolume = audiomanager
                                .getStreamVolume(AudioManager.STREAM_MUSIC);
                        if (mCurVolume < 0) {
                            mCurVolume = 0;
                        }
                    }
                    // The result is clamped to 0 to the maximum, and the indicator switches to the
                    // silence icon at 0. Dragging down far enough from 5 with a maximum of 15 ends
                    // at 0.
                    int index = (int) (mMaxVolume * movePercent) + mCurVolume;
                    gestureIvPlayerVolume.setImageResource(R.mipmap.souhu_player_volume);
                    if (index > mMaxVolume) {
                        index = mMaxVolume;
                    } else if (index <= 0) {
                        index = 0;
                        gestureIvPlayerVolume.setImageResource(R.mipmap.souhu_player_silence);
                    }
                    // 变更声音
                    audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, index,
                            0);
                    // The expression evaluates to index, so the bar matches the volume just set.
                    volumeProgress.setProgress(mMaxVolume * index / mMaxVolume);

                } else if (gestureFlag == GESTURE_MODIFY_BRIGHT) {
                    // The window brightness is read once per drag. A negative window value means
                    // the system default and is treated as 0.5; a value below 0.01 is raised to
                    // 0.01.
                    if (mCurBrightness < 0) {
                        mCurBrightness = getWindow().getAttributes().screenBrightness;
                        if (mCurBrightness < 0) {
                            // 表示当前亮度是系统默认
                            mCurBrightness = 0.5f;
                        } else if (mCurBrightness < 0.01f) {
                            mCurBrightness = 0.01f;
                        }
                    }
                    WindowManager.LayoutParams lpa = getWindow().getAttributes();
                    lpa.screenBrightness = mCurBrightness + brightPercent;
                    // Clamped to 0.01 to 1.0, so the window always keeps an explicit brightness.
                    // Starting from 0.5 and moving up 25% of the player height gives 0.75, and the
                    // bar shows 75.
                    if (lpa.screenBrightness > 1.0f) {
                        lpa.screenBrightness = 1.0f;
                    } else if (lpa.screenBrightness < 0.01f) {
                        lpa.screenBrightness = 0.01f;
                    }
                    lightProgress.setProgress((int) Math.ceil(lpa.screenBrightness * 100));
                    getWindow().setAttributes(lpa);
                    gestureIvPlayerBright.setImageResource(R.mipmap.souhu_player_bright);
                }
            }
        }

        // Cleared after every scroll event, whether or not it changed anything, so mode selection
        // happens only on a drag's first movement.
        firstScroll = false;
        return false;
    }

    /**
     * On release, this hides the volume and brightness indicators, restarts the five second hide
     * timer, and clears the start values so the next drag reads fresh ones. Every event, including
     * UP, is then passed on to the detector.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //点击界面一定事件后隐藏进度条
        if (event.getAction() == MotionEvent.ACTION_UP) {
            gestureVolumeLayout.setVisibility(View.GONE);
            gestureBrightLayout.setVisibility(View.GONE);
            mHandler.removeMessages(MESSAGE_FULLSCREEN);
            mHandler.sendEmptyMessageDelayed(MESSAGE_FULLSCREEN, 5000);
            mCurVolume = INVALID_VALUE;
            mCurBrightness = INVALID_VALUE;
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Removing every pending message before the activity is torn down stops the delayed hide from
     * touching the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Assigned in initViews before the player's touch listener is attached, so onTouch never sees
     * it null.
     */
    private GestureDetector gestureDetector;

    /**
     * Flings are not handled; only the continuous scroll callbacks change volume or brightness.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
