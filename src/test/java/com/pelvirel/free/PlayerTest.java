/*
 * Exercises NewPlayerActivity under Robolectric: a test starts the app, taps a row of the main
 * screen's channel list, and checks the player against the test server's channel data. The checks
 * cover name and icon, the programme on now, the day tabs, sources and their failure reports, the
 * mobile and offline network rules, full-screen bars, lock and drag gestures, the category panel,
 * favourites in DbUtils, bullet comments and the floating window. The field main holds the
 * MainActivity from the latest start; tap(int) reads it, so open(int), or a direct startApp as in
 * networkRules, must come first. The touch, drag and layout helpers dispatch synthetic events and
 * then idle the main looper, so work the app posts has run before each assertion. LEGACY graphics
 * mode lets ShadowCanvas record drawn text, which drawn() reads.
 */
package com.pelvirel.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.cloud.videoplayer.widget.BDCloudVideoView;
import com.pelvirel.free.activity.MainActivity;
import com.pelvirel.free.activity.NewPlayerActivity;
import com.pelvirel.free.inter.PlayerInfo;
import com.pelvirel.free.inter.VideoInfoPresenter;
import com.pelvirel.free.utils.DbUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The player, reached from the live tab's channel list. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PlayerTest extends AppTestBase {
    /**
     * Opaque text colour the tests expect on today's live programme and on the source now playing.
     */
    private static final int BLUE = 0xff0096ff;
    /**
     * Quality labels indexed by a source's "type"; index 0 is empty, so a type-0 source expects an
     * empty label, and a type above 3 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] QUALITY = {"", "流畅", "标清", "高清"};
    /**
     * Set by open(int) or by networkRules; tap(int) finds the channel list in it.
     */
    private MainActivity main;

    /** Name, icon, programme now, schedule by day, sources; a dead first source is reported and the next plays. */
    @Test
    public void watchChannel() {
        // 晴空新闻 is row 1 of 综合; its first source is dead on the server.
        int reports = server.sourceReports().size();
        // Row index 1 is channel id 2 in the server data, so channel(2) supplies the expected
        // values.
        NewPlayerActivity p = open(1).get();
        JSONObject ch = channel(2);
        String name = ch.getString("channel_name");
        JSONArray now = nowProgram(ch);
        assertEquals(name, text(p, R.id.tv_channel_name));
        // The title is the channel name, two spaces, then the name of the programme on now.
        assertEquals(name + "  " + now.getString(1), text(p, R.id.tv_title));
        ImageView icon = p.findViewById(R.id.iv_channel_icon);
        // Polls until the icon comes from the server and is no longer the default morenicon
        // resource.
        waitFor("the channel icon", () -> icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() != R.mipmap.morenicon);

        TabLayout tabs = p.findViewById(R.id.tl_tab);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            days.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("昨天", "今天", "明天"), days);
        assertEquals("今天", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // Only today's live row shows 正在播放, between its start time and its name.
        List<String> rows = texts(p.findViewById(R.id.vp_content));
        // The first and last index being equal means 正在播放 appears at most once; the next line then
        // needs it present, or find returns null and getParent throws.
        assertEquals(rows.indexOf("正在播放"), rows.lastIndexOf("正在播放"));
        // The label's parent is the schedule row, which also holds that programme's time and name.
        View live = (View) find(p.findViewById(R.id.vp_content), "正在播放").getParent();
        assertEquals(now.getString(0), ((TextView) live.findViewById(R.id.tv_time)).getText().toString());
        TextView liveName = live.findViewById(R.id.tv_name);
        assertEquals(now.getString(1), liveName.getText().toString());
        assertEquals(BLUE, liveName.getCurrentTextColor());

        BDCloudVideoView video = (BDCloudVideoView) ((ViewGroup) p.findViewById(R.id.player)).getChildAt(0);
        // Playback can only start once the dead first source has been left for the next one.
        waitFor("the second source to play", video::isPlaying);
        assertEquals(reports + 1, server.sourceReports().size());
        // The one new report is the pair {2, 201}, compared as the server records it.
        assertArrayEquals(new int[]{2, 201}, server.sourceReports().get(reports));
        click(p.findViewById(R.id.iv_exchange_source));
        View sources = p.findViewById(R.id.rl_source);
        List<String> expected = new ArrayList<>();
        JSONArray list = ch.getJSONArray("sources");
        for (int i = 0; i < list.size(); i++) {
            // Each source adds two texts, "源" with a count from 1, then its quality label; for
            // example a type-2 source at index 0 gives 源1 then 标清.
            expected.add("源" + (i + 1));
            expected.add(QUALITY[list.getJSONObject(i).getIntValue("type")]);
        }
        assertEquals(expected, texts(sources));
        // 源2 is highlighted because it is the source that plays after 源1 failed.
        assertEquals(BLUE, find(sources, "源2").getCurrentTextColor());
        assertFalse(find(sources, "源1").getCurrentTextColor() == BLUE);
    }

    /** Network rules: mobile data asks first (取消 leaves, 继续播放 loads); no network says so and the icon retries. */
    @Test
    public void networkRules() {
        // The app is started directly rather than through open, because this test checks the
        // player before any channel loads.
        main = startApp().get();
        // On mobile data, tapping a channel first shows the data-use prompt.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        NewPlayerActivity p = tap(0).get();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("当前不是WiFi网络，继续播放将消耗流量"));
        // 取消 finishes the player without loading anything.
        click(ask.findViewById(R.id.btn_canel));
        assertTrue(p.isFinishing());

        String name = channel(1).getString("channel_name");
        NewPlayerActivity mobile = tap(0).get();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        // The channel name appears only after 继续播放 lets the load go ahead.
        waitFor("the channel", () -> text(mobile, R.id.tv_channel_name).equals(name));

        // A network type of -1 means no connection here.
        setNetwork(-1);
        NewPlayerActivity off = tap(0).get();
        assertEquals(View.VISIBLE, off.findViewById(R.id.errorRell).getVisibility());
        assertTrue(texts(off.findViewById(R.id.errorRell)).contains("网络异常，点击图标重试"));
        // Offline nothing loads, so the name stays empty.
        assertEquals("", text(off, R.id.tv_channel_name));
        // The latest dialog is the earlier prompt, already closed, so no prompt shows when
        // offline.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // With Wi-Fi back, tapping the error picture reloads the channel and hides the error
        // panel.
        click(off.findViewById(R.id.errorPic));
        waitFor("the channel after retry", () -> text(off, R.id.tv_channel_name).equals(name));
        assertEquals(View.GONE, off.findViewById(R.id.errorRell).getVisibility());
    }

    /** Switch source, full screen with auto-hide, lock and drags, change channel from the panel, favourite, back. */
    @Test
    public void playerControls() {
        // Report count before this test, so the report this test causes can be found at that
        // index.
        int reports = server.sourceReports().size();
        // The controller is kept so configuration changes can be sent for full screen and back.
        ActivityController<NewPlayerActivity> c = open(0);
        NewPlayerActivity p = c.get();
        View player = p.findViewById(R.id.player);
        BDCloudVideoView video = (BDCloudVideoView) ((ViewGroup) player).getChildAt(0);
        waitFor("the first source", video::isPlaying);

        click(p.findViewById(R.id.iv_exchange_source));
        View sources = p.findViewById(R.id.rl_source);
        clickRow(sources, "源3");
        // Picking a source closes the panel at once.
        assertEquals(View.GONE, sources.getVisibility());
        waitFor("源3 to play", video::isPlaying);
        click(p.findViewById(R.id.iv_exchange_source));
        assertEquals(BLUE, find(sources, "源3").getCurrentTextColor());
        // The put-source control closes the reopened panel.
        click(p.findViewById(R.id.iv_put_source));

        click(p.findViewById(R.id.iv_enter_full));
        // Robolectric does not rotate on its own, so rotate() applies the landscape configuration
        // after the request.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
        rotate(c, "+land");
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv_full_mode).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.iv_exchange_source).getVisibility());
        tap(player);
        int[] bars = {R.id.ll_top, R.id.ll_bottom, R.id.tv_choose_type, R.id.rl_full};
        assertShown(p, bars, View.VISIBLE);
        // The bars are still shown 4900 ms after the tap and gone by 5100 ms, so auto-hide fires
        // about five seconds after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertShown(p, bars, View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertShown(p, bars, View.GONE);

        // Locked: a tap shows only the lock, and drags change nothing.
        tap(player);
        // Locking hides the listed bars; rl_full is left out of the list because it holds the
        // lock.
        click(p.findViewById(R.id.iv_lock));
        assertShown(p, new int[]{R.id.ll_top, R.id.ll_bottom, R.id.tv_choose_type}, View.GONE);
        AudioManager audio = (AudioManager) p.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume starts at a known 2, so an ignored drag can be seen as no change.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        int w = p.getResources().getDisplayMetrics().widthPixels;
        drag(player, w * 0.75f, 0.5f);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // While locked, each tap toggles only rl_full: the first hides it, the second shows it.
        tap(player);
        assertEquals(View.GONE, p.findViewById(R.id.rl_full).getVisibility());
        tap(player);
        assertEquals(View.VISIBLE, p.findViewById(R.id.rl_full).getVisibility());
        click(p.findViewById(R.id.iv_lock));
        // Unlocking brings every bar back.
        assertShown(p, bars, View.VISIBLE);

        // Right half: volume up by the dragged share of the player's height; left half: brightness.
        drag(player, w * 0.75f, 0.5f);
        // Expected volume is 2 plus max times the dragged share, truncated and capped at max; for
        // example max 15 gives 2 + 7 = 9.
        assertEquals(Math.min(max, 2 + (int) (max * 0.5f)), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The volume overlay is hidden again once the gesture has ended.
        assertEquals(View.GONE, p.findViewById(R.id.gesture_volume_layout).getVisibility());
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        drag(player, w * 0.75f, w * 0.2f, -0.5f); // starts sideways: changes nothing
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A negative screenBrightness means the window follows the system setting, which the
        // expectation below takes as 0.5.
        float start = p.getWindow().getAttributes().screenBrightness;
        drag(player, w * 0.25f, -0.25f);
        // Expected brightness is the start (or 0.5 if negative) minus 0.25, not below 0.01, within
        // 0.02; a start of -1 gives 0.25.
        assertEquals(Math.max(0.01f, (start < 0 ? 0.5f : start) - 0.25f), p.getWindow().getAttributes().screenBrightness, 0.02f);

        // The category panel: 体育 → 体育频道, whose first source is dead and second needs a header.
        tap(player);
        tap(player);
        // Opening the category panel hides the top bar.
        click(p.findViewById(R.id.tv_choose_type));
        assertEquals(View.VISIBLE, p.findViewById(R.id.rl_tv_type).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.ll_top).getVisibility());
        RecyclerView types = p.findViewById(R.id.recycler_tv_type);
        // Layout gives the category list its rows before their texts are read.
        layout(p);
        List<String> categories = new ArrayList<>();
        // The panel lists the categories in server order.
        for (Object cat : server.data().getJSONArray("categories")) {
            categories.add(((JSONObject) cat).getString("name"));
        }
        assertEquals(categories, texts(types));
        clickRow(types, "体育");
        // 体育 is the second category, so its channel page is pager item 1.
        assertEquals(1, ((ViewPager) p.findViewById(R.id.rightViewpager)).getCurrentItem());
        View panel = p.findViewById(R.id.rightViewpager);
        // Each poll lays out again, because the page's rows arrive after its request returns.
        waitFor("the 体育 channels", () -> {
            layout(p);
            return find(panel, "体育频道") != null;
        });
        clickRow(panel, "体育频道");
        waitFor("体育频道", () -> text(p, R.id.tv_title).equals("体育频道  " + nowProgram(channel(4)).getString(1)));
        // Both conditions are needed: playback started, and exactly one report, for the dead first
        // source.
        waitFor("the header source to play", () -> video.isPlaying() && server.sourceReports().size() == reports + 1);
        assertArrayEquals(new int[]{4, 401}, server.sourceReports().get(reports));
        // 600 ms after the switch the category panel has closed by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, p.findViewById(R.id.rl_tv_type).getVisibility());

        // Back leaves full screen first, then the player.
        p.onBackPressed();
        // The first back only returns to portrait; the player stays open.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
        rotate(c, "+port");
        assertEquals(View.VISIBLE, p.findViewById(R.id.iv_exchange_source).getVisibility());
        click(p.findViewById(R.id.iv_collection));
        assertEquals("已收藏", text(p, R.id.tv_collection));
        // Favourites are stored by channel id; 4 is the channel picked from the panel.
        assertTrue(DbUtils.selectCollect(4));
        click(p.findViewById(R.id.iv_collection));
        assertEquals("收藏", text(p, R.id.tv_collection));
        assertFalse(DbUtils.selectCollect(4));
        p.onBackPressed();
        // The second back finishes the player.
        assertTrue(p.isFinishing());
    }

    /** After the presenter changes channel, 收藏 checks and saves the new channel and leaves the first one. */
    @Test
    public void collectAfterPresenterChangesChannel() {
        // Row 0 is channel 1, which the activity saves as a favourite below.
        NewPlayerActivity p = open(0).get();
        click(p.findViewById(R.id.iv_collection));
        assertTrue(DbUtils.selectCollect(1));
        // A separate presenter is prepared for channel 1 on the same activity and danmaku view,
        // then moved to channel 2.
        VideoInfoPresenter presenter = new VideoInfoPresenter();
        presenter.prepareInfo(1, p, p, p.findViewById(R.id.danmakuView), "0", "0");
        presenter.changeChannel(2);
        PlayerInfo.ChannelInfoBean two = new PlayerInfo.ChannelInfoBean();
        two.setChannel_id(2);
        presenter.collect(two);
        assertTrue(DbUtils.selectCollect(1));
        // Saving for the new channel adds channel 2 and leaves channel 1's favourite in place.
        assertTrue(DbUtils.selectCollect(2));
    }

    /** The channel's comments scroll over the video; a sent one shows; the toggles hide and show them. */
    @Test
    public void bulletComments() {
        NewPlayerActivity p = open(0).get();
        View danmaku = p.findViewById(R.id.danmakuView);
        // The comments channel 1 has on the server; every one must be drawn at some point.
        Set<String> expected = new HashSet<>(channel(1).getJSONArray("comments").toJavaList(String.class));
        Set<String> seen = new HashSet<>();
        // Text drawn is gathered across polls, because comments scroll in at different times.
        waitFor("the comments", () -> {
            seen.addAll(drawn(danmaku, 50));
            return seen.containsAll(expected);
        });

        click(p.findViewById(R.id.danmuSend));
        // Sending with an empty input only shows a toast.
        assertEquals("请输入弹幕内容", ShadowToast.getTextOfLatestToast());
        TextView edit = p.findViewById(R.id.danmuEdit);
        edit.setText("我也来一条");
        click(p.findViewById(R.id.danmuSend));
        // A sent comment clears the input box.
        assertEquals("", edit.getText().toString());
        // 400 frames give the new comment time to be drawn.
        assertTrue(drawn(danmaku, 400).contains("我也来一条"));

        click(p.findViewById(R.id.danmu_show_close));
        // Closing makes the view INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, danmaku.getVisibility());
        click(p.findViewById(R.id.danmushouhide));
        assertEquals(View.VISIBLE, danmaku.getVisibility());
    }

    /** 悬浮窗 asks for the overlay permission; then Home while playing moves the video to a floating window. */
    @Test
    public void floatingWindow() {
        ActivityController<NewPlayerActivity> c = open(0);
        NewPlayerActivity p = c.get();
        BDCloudVideoView video = (BDCloudVideoView) ((ViewGroup) p.findViewById(R.id.player)).getChildAt(0);
        waitFor("the first source", video::isPlaying);
        // The application's window manager, whose shadow lists the views added as floating
        // windows.
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);

        home();
        assertEquals("请开启悬浮窗功能", ShadowToast.getTextOfLatestToast());
        // Without the overlay permission, Home only shows a toast and adds no window.
        assertTrue(floating(wm).isEmpty());

        click(p.findViewById(R.id.iv_open));
        assertEquals("需要手动打开悬浮窗权限", ShadowToast.getTextOfLatestToast());
        Intent ask = shadowOf(p).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The permission is granted first, then the settings result is delivered as if the user
        // came back.
        shadowOf(p).receiveResult(ask, Activity.RESULT_OK, null);
        idle();
        ImageView open = p.findViewById(R.id.iv_open);
        // The switch icon shows the open state once the permission is granted.
        assertEquals(R.mipmap.setting_cate_open, shadowOf(open.getDrawable()).getCreatedFromResId());

        home();
        // Pause and stop follow Home as the system would send them.
        c.pause().stop();
        List<BDCloudVideoView> shown = floating(wm);
        assertEquals(1, shown.size());
        waitFor("the floating player", shown.get(0)::isPlaying);
        // The activity's own video stops while the floating one plays.
        assertFalse(video.isPlaying());

        shown.get(0).performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(NewPlayerActivity.class.getName(), back.getComponent().getClassName());
        // Tapping the floating video starts the player again for channel 1.
        assertEquals(1, back.getExtras().getInt("channel_id"));
        c.restart().start().resume();
        idle();
        // Resuming the activity removes the floating window, and playback returns to its own view.
        assertTrue(floating(wm).isEmpty());
        waitFor("the player again", video::isPlaying);
    }

    /** The channel panel lists a channel sent without programmes, and each page still loads its category after a recreate. */
    @Test
    public void panelPagesLoadWithoutProgrammesAndAfterRecreate() {
        JSONObject bare = channel(5);
        JSONArray schedule = bare.getJSONArray("schedule");
        // The server's data is changed only while its lock is held, and the old schedule is kept
        // to put back.
        synchronized (server) {
            bare.put("schedule", new JSONArray()); // nothing scheduled: sent without programs
        }
        try {
            ActivityController<NewPlayerActivity> c = open(0);
            NewPlayerActivity p = c.get();
            click(p.findViewById(R.id.iv_enter_full));
            rotate(c, "+land");
            tap(p.findViewById(R.id.player));
            click(p.findViewById(R.id.tv_choose_type));
            waitFor("体育 with 足球频道", () -> {
                layout(p);
                // Page 1 (体育) must hold 2 rows, 足球频道 among them, even though one channel was sent
                // with no programmes.
                return panelRows(p, 1) == 2;
            });
            // Recreate destroys the activity and builds a new one, whose page fragments come back
            // through the fragment manager.
            c.recreate();
            waitFor("体育 after a recreate", () -> panelRows(c.get(), 1) == 2);
        } finally {
            synchronized (server) {
                // The schedule is put back in finally, so later tests see the full data even if
                // this one fails.
                bare.put("schedule", schedule);
            }
        }
    }

    // ---- helpers

    /** Rows loaded in channel-panel page i, as the fragment manager holds it; -1 before it loads. */
    private static int panelRows(NewPlayerActivity p, int i) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which
        // finds page i even if it is not on screen.
        Fragment f = p.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.rightViewpager + ":" + i);
        RecyclerView list = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recyclerview);
        // Gives -1 while the fragment, its view, the list or its adapter is missing.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Starts the app and opens row {@code row} of the first category. */
    private ActivityController<NewPlayerActivity> open(int row) {
        main = startApp().get();
        ActivityController<NewPlayerActivity> c = tap(row);
        // A non-empty channel name means the channel's data has loaded.
        waitFor("the channel", () -> !text(c.get(), R.id.tv_channel_name).isEmpty());
        return c;
    }

    private ActivityController<NewPlayerActivity> tap(int row) {
        // Waits until the list has more than row items, so getView(row) exists.
        waitFor("the channel list", () -> {
            ListView list = main.findViewById(R.id.rightfragmrnt_listview);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > row;
        });
        ListView list = main.findViewById(R.id.rightfragmrnt_listview);
        // Builds the row view and performs the item click, with row as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return follow(main, NewPlayerActivity.class);
    }

    /**
     * Searches every category in order and returns the first channel with this id; no match throws
     * AssertionError, failing the test.
     */
    private JSONObject channel(int id) {
        for (Object cat : server.data().getJSONArray("categories")) {
            for (Object ch : ((JSONObject) cat).getJSONArray("channels")) {
                if (((JSONObject) ch).getIntValue("channel_id") == id) {
                    return (JSONObject) ch;
                }
            }
        }
        throw new AssertionError("no channel " + id);
    }

    /** [start, name] of the programme on now, by the server's rule: each daily start runs until the next one. */
    private static JSONArray nowProgram(JSONObject ch) {
        // Keeps the last entry whose start is not after now, so it assumes the schedule is in
        // start order; for example starts 08:00, 12:00 and 19:00 at 13:30 give 12:00. Gives null
        // before the first start or with an empty schedule.
        JSONArray now = null;
        for (Object o : ch.getJSONArray("schedule")) {
            if (!LocalTime.parse(((JSONArray) o).getString(0)).isAfter(LocalTime.now())) {
                now = (JSONArray) o;
            }
        }
        return now;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first shown TextView under v with this text. */
    private static TextView find(View v, String text) {
        // A view that is not VISIBLE is skipped with all its children; the search goes depth first
        // and returns the first match.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the list row that shows {@code text}. */
    private static void clickRow(View root, String text) {
        View row = find(root, text);
        // Fails with the text as its message when no row shows it.
        assertNotNull(text, row);
        // Climbs to the direct child of a RecyclerView, which is the row; root must be inside a
        // RecyclerView.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        click(row);
    }

    private static void assertShown(Activity a, int[] ids, int visibility) {
        for (int id : ids) {
            // The resource entry name is the failure message, so a failing id is named.
            assertEquals(a.getResources().getResourceEntryName(id), visibility, a.findViewById(id).getVisibility());
        }
    }

    /**
     * Re-measures at the window's current size, so rotate can call it after an orientation change.
     */
    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        idle();
    }

    private static void rotate(ActivityController<NewPlayerActivity> c, String qualifier) {
        // A qualifier starting with "+" is added to the current ones, such as "+land".
        RuntimeEnvironment.setQualifiers(qualifier);
        c.configurationChange();
        idle();
        layout(c.get());
    }

    /**
     * A down and an up 50 ms apart at the view's centre.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A vertical drag at x, upward by {@code share} of the view's height. */
    private static void drag(View v, float x, float share) {
        drag(v, x, 0, share);
    }

    /** The same drag after a first move of {@code dx} sideways. */
    private static void drag(View v, float x, float dx, float share) {
        long t = SystemClock.uptimeMillis();
        // Starts at three quarters of the height and ends share of the height higher; a negative
        // share drags down.
        float y0 = v.getHeight() * 0.75f, y1 = y0 - v.getHeight() * share;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        // The first move goes only sideways, so the gesture's direction is set by dx before any
        // vertical travel; with dx 0 it moves nowhere.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y0, 0));
        // The vertical travel is split into four equal moves.
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx, y0 + (y1 - y0) * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y1, 0));
        idle();
    }

    /** The texts the view draws over {@code frames} frames. */
    private static Set<String> drawn(View v, int frames) {
        // At least 1 by 1 pixels, because createBitmap throws for a zero size before layout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames; i++) {
            v.draw(canvas);
        }
        // The same canvas is used for every frame, so its text history holds the text of all of
        // them.
        ShadowCanvas shadow = shadowOf(canvas);
        Set<String> out = new HashSet<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            out.add(shadow.getDrawnTextEvent(i).text);
        }
        return out;
    }

    private void home() {
        // The same broadcast, with reason "homekey", that the system sends when Home is pressed.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
    }

    private static List<BDCloudVideoView> floating(WindowManager wm) {
        List<BDCloudVideoView> out = new ArrayList<>();
        // The shadow lists the views currently added to the window manager; only video views are
        // kept.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof BDCloudVideoView) {
                out.add((BDCloudVideoView) v);
            }
        }
        return out;
    }
}
