/*
 * Robolectric tests that drive the app's share features through the UI: the share sheet in the
 * player and under 我的, the 口令 text copied to the clipboard and the floating notice it raises, the
 * forced share dialog, ShareActivity and StringUtil's code parser. The tests edit the inherited
 * server's share and update objects in place, so keepServerData copies both before each test and
 * restoreServerData puts them back afterwards. The helpers at the end fake installed apps, the
 * process importance and the clipboard through Robolectric shadows, and notice() finds the notice
 * among the window manager's views.
 */
package com.pelvirel.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvirel.free.activity.MainActivity;
import com.pelvirel.free.activity.NewPlayerActivity;
import com.pelvirel.free.activity.SecondPlayActivity;
import com.pelvirel.free.activity.ShareActivity;
import com.pelvirel.free.utils.SharedPreferencesUtils;
import com.pelvirel.free.utils.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;

/** The share sheets, the 口令 code and its clipboard notice, the forced share dialog, ShareActivity. */
public class ShareTest extends AppTestBase {
    /**
     * Parallel to MISSING: index i holds the toast that tapping TARGETS[i] shows when its app is
     * absent, so both 微信 targets and both qq targets share one message.
     */
    private static final int[] TARGETS = {R.id.weixin, R.id.pengyouquan, R.id.qq, R.id.qqZone, R.id.weibo};
    private static final String[] MISSING = {"请先装微信,再分享", "请先装微信,再分享", "请先装qq,再分享", "请先装qq,再分享", "请先装微博,再分享"};
    /**
     * A 口令 text up to its marker, without the position letters and the closing part; noticeRules
     * appends well-formed and broken endings to it.
     */
    private static final String CODE = "我分享给你了一档电视节目【电视剧频道】,黄金剧场€AWZBSXSYV$";
    /**
     * Copies of the server's share and update objects, taken before each test and put back after
     * it, because the tests change those objects in place.
     */
    private Object share;
    private Object update;

    @Before
    public void keepServerData() throws Exception {
        // clone() gives a separate JSONObject, so later put() calls on the server's object do not
        // reach the saved copy.
        share = server.data().getJSONObject("share").clone();
        update = server.data().getJSONObject("update").clone();
    }

    @After
    public void restoreServerData() {
        // Takes the server lock, as the tests' own edits do, while the saved objects replace
        // whatever the test changed.
        synchronized (server) {
            server.data().put("share", share);
            server.data().put("update", update);
        }
    }

    /** The player's sheet, the 口令 code on the clipboard, and the notice it brings up while the app is in the background. */
    @Test
    public void playerShareSheetCodeAndNotice() {
        // Read here and again at the assertion below, which accepts either name, so the test still
        // passes if the schedule moves to the next programme while it runs.
        String airing = nowProgramme(7);
        MainActivity main = startApp().get();
        NewPlayerActivity player = openChannel(main, 2, 1);
        // The share button is used only once the app has stored the share data under shareData.
        waitFor("the share data", () -> !SharedPreferencesUtils.getStringData("shareData").isEmpty());
        click(player.findViewById(R.id.iv_share));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(texts(sheet.getWindow().getDecorView()).containsAll(Arrays.asList("微信", "朋友圈", "QQ", "QQ空间", "微博", "复制口令")));
        // Nothing is installed yet, so each of the five targets must refuse with its own toast.
        assertMissingApps(sheet);
        // Copying the 口令 also needs 微信, so while it is missing this button gives the 微信 toast too.
        click(sheet.findViewById(R.id.kou_ling));
        assertEquals("请先装微信,再分享", ShadowToast.getTextOfLatestToast());

        install("com.sina.weibo");
        click(sheet.findViewById(R.id.weibo));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.sina.weibo", sent.getPackage());
        JSONObject data = server.data().getJSONObject("share");
        // The shared text holds the server's share content, a newline and its url; the tap also
        // closes the sheet.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(data.getString("content") + "\n" + data.getString("url")));
        assertFalse(sheet.isShowing());

        install("com.tencent.mm");
        // With 微信 installed, the 口令 button now opens a dialog holding the text to copy instead of
        // a toast.
        click(player.findViewById(R.id.iv_share));
        click(sheet.findViewById(R.id.kou_ling));
        Dialog kouLing = ShadowDialog.getLatestDialog();
        String shown = ((TextView) kouLing.findViewById(R.id.kouling_content)).getText().toString();
        String prefix = "我分享给你了一档电视节目【电视剧频道】,";
        assertTrue(shown, Arrays.asList(prefix + airing, prefix + nowProgramme(7)).contains(shown));
        click(kouLing.findViewById(R.id.btn_ok));
        // Pressing OK puts the whole code on the clipboard and closes the dialog.
        String code = clipboard().getPrimaryClip().getItemAt(0).getText().toString();
        // 影视 is category 2, 电视剧频道 its row 1 and channel 7: digits d become the letter 'a' + d, upper-cased
        assertTrue(code, code.startsWith(shown + "€AWZBSXSYV$C&B&H$€") && code.contains("http://download.tvapp.example/app"));
        assertFalse(kouLing.isShowing());

        // The notice appears only for a copy made while the app is in the background and may draw
        // overlays, as noticeRules checks case by case.
        setBackground(true);
        ShadowSettings.setCanDrawOverlays(true);
        clipboard().setPrimaryClip(ClipData.newPlainText("wx", code));
        View notice = notice();
        assertEquals("电视剧频道", ((TextView) notice.findViewById(R.id.content_notifition)).getText().toString());
        // Drops the intents started so far, so the one read below is the intent the tap on the
        // notice sent.
        shadowOf(app).clearNextStartedActivities();
        tap(notice);
        assertNull(notice());
        // The player is built from that intent alone, so the intent must carry enough to open the
        // shared channel.
        NewPlayerActivity opened = Robolectric.buildActivity(NewPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor("the shared channel", () -> "电视剧频道".equals(((TextView) opened.findViewById(R.id.tv_channel_name)).getText().toString()));
    }

    /** 我的 → 分享 opens the same sheet; with the server's force flag the forced share dialog shows on the next start. */
    @Test
    public void mineShareAndForcedShareOnNextStart() {
        // force = 1 asks for the forced share dialog; the second start shows it, after the first
        // start has set isShare to 1.
        synchronized (server) {
            server.data().getJSONObject("share").put("force", 1);
            // no newer version, so the start goes on to the share check
            server.data().getJSONObject("update").put("version", "1.0");
        }
        ActivityController<MainActivity> first = startApp();
        MainActivity main = first.get();
        // withText walks the head tab bar for the view whose text is 我的.
        click(withText(main.findViewById(R.id.headTab), "我的"));
        click(main.findViewById(R.id.minefragement_shareRell));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(texts(sheet.getWindow().getDecorView()).containsAll(Arrays.asList("微信", "朋友圈", "QQ", "QQ空间", "微博")));
        assertMissingApps(sheet);
        // QQ空间 shares through the qq package, so installing it alone lets that target start an
        // activity.
        install("com.tencent.mobileqq");
        click(sheet.findViewById(R.id.qqZone));
        assertEquals("com.tencent.mobileqq", shadowOf(app).getNextStartedActivity().getPackage());
        assertFalse(sheet.isShowing());

        // When isShare is 1 the latest dialog is still the share sheet, which has no cancelshare
        // button, so the forced dialog did not show on the first start.
        waitFor("the first start's share check", () -> SharedPreferencesUtils.getIntData("isShare") == 1);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.cancelshare));
        // The first MainActivity is taken down so that startApp() below makes a new start.
        first.pause().stop().destroy();
        startApp();
        waitFor("the forced share dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.cancelshare) != null);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced.isShowing());
        assertTrue(texts(forced.getWindow().getDecorView()).contains("分享给好友，继续免费观看"));
        click(forced.findViewById(R.id.cancelshare));
        assertFalse(forced.isShowing());
    }

    /** ShareActivity's buttons share to their app, silently not when it is missing; SecondPlayActivity shows its static screen. */
    @Test
    public void shareActivityAndSecondPlayActivity() {
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // With qq missing this screen only toasts qq分享 and starts nothing, unlike the sheet's
        // install-first toast.
        click(screen.findViewById(R.id.qq));
        assertEquals("qq分享", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        install("com.tencent.mobileqq");
        click(screen.findViewById(R.id.qq));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        // The text is fixed by the activity and does not come from the server's share data; it
        // must match exactly, including the double space in "This is  title".
        assertEquals("hello\nThis is  title\nmy description\nhttp://www.baidu.com", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功QQ", ShadowToast.getTextOfLatestToast());

        ActivityController<SecondPlayActivity> second = Robolectric.buildActivity(SecondPlayActivity.class).setup();
        assertEquals(Collections.singletonList("返回"), texts(second.get().findViewById(android.R.id.content)));
        second.pause().stop().destroy();
    }

    /** ClipService and WindowUtil: only a code that decodes, copied in the background with the overlay permission, brings
     *  up the notice, as an app overlay window; a tap opens the player only from the background; the junk a "-1" position encodes to (a player opened
     *  from search) still opens it. */
    @Test
    public void noticeRules() {
        // idle() lets the start's queued work finish before the clipboard changes.
        startApp();
        idle();
        setBackground(true);
        ShadowSettings.setCanDrawOverlays(true);
        // Three texts that raise no notice: plain text without the code, an ending with only two
        // parts (C&B, no channel), and one whose middle part is empty (C&&H).
        for (String text : new String[]{"晴空免费电视 真好看", CODE + "C&B$€", CODE + "C&&H$€"}) {
            clipboard().setPrimaryClip(ClipData.newPlainText("wx", text));
            assertNull(text, notice());
        }
        // A well-formed ending (category 2, row 1, channel 7) still gives nothing without the
        // overlay permission.
        ShadowSettings.setCanDrawOverlays(false);
        clipboard().setPrimaryClip(ClipData.newPlainText("wx", CODE + "C&B&H$€"));
        assertNull(notice());

        ShadowSettings.setCanDrawOverlays(true);
        setBackground(false);
        clipboard().setPrimaryClip(ClipData.newPlainText("wx", CODE + "C&B&H$€"));
        assertNull(notice());
        // Copied in the background, the notice stays after the app returns to the foreground and
        // is added as an application overlay window.
        setBackground(true);
        clipboard().setPrimaryClip(ClipData.newPlainText("wx", CODE + "C&B&H$€"));
        setBackground(false);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) notice().getLayoutParams()).type);
        shadowOf(app).clearNextStartedActivities();
        // In the foreground a tap only removes the notice; no activity starts.
        tap(notice());
        assertNull(notice());
        assertNull(shadowOf(app).getNextStartedActivity());

        setBackground(true);
        // Applying the digit-to-letter rule to each character of "-1": '-' lies three below '0'
        // and gives '^', which upper-casing leaves alone, and '1' gives 'B'. Read back, ^B turns
        // into -3 and 1, so the player gets the left position "-31" and must still find the
        // channel.
        clipboard().setPrimaryClip(ClipData.newPlainText("wx", CODE + "^B&^B&H$€"));
        tap(notice());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("-31", open.getExtras().getString("leftPosition"));
        NewPlayerActivity player = Robolectric.buildActivity(NewPlayerActivity.class, open).setup().get();
        waitFor("the shared channel", () -> "电视剧频道".equals(((TextView) player.findViewById(R.id.tv_channel_name)).getText().toString()));
    }

    /** StringUtil's code for numbers of more than one digit, and texts without the code or the brackets. */
    @Test
    public void shareCodeParse() {
        // Each digit becomes its own letter, lower-case here: '1' gives 'b' and '2' gives 'c'; so
        // in a code BA, BB and BC read as 10, 11 and 12.
        assertEquals("bc", StringUtil.numToLetter("12"));
        String text = "【体育频道】,篮球直播€AWZBSXSYV$BA&BB&BC$€\n\n下载 http://download.tvapp.example/app";
        assertTrue(StringUtil.getInsideString(text));
        assertEquals(Arrays.asList(10, 11, 12), StringUtil.getNeedParams(text));
        assertEquals("体育频道", StringUtil.getContentStr(text));
        // A text without the code gives false and an empty list; a text without the opening 【
        // gives an empty content string.
        assertFalse(StringUtil.getInsideString("体育频道 BA&BB&BC"));
        assertEquals(Collections.emptyList(), StringUtil.getNeedParams("体育频道 BA&BB&BC"));
        assertEquals("", StringUtil.getContentStr("体育频道】"));
    }

    /** Live tab → the category → the channel's row → the player. */
    private NewPlayerActivity openChannel(MainActivity main, int category, int row) {
        ListView types = main.findViewById(R.id.recycler_type);
        // Waits until the list has more than category entries, so that the index is valid when it
        // is clicked.
        waitFor("the categories", () -> types.getAdapter() != null && types.getAdapter().getCount() > category);
        // performItemClick fires the list's item listener with a freshly built row view, as a tap
        // would.
        types.performItemClick(types.getAdapter().getView(category, null, types), category, category);
        // idle() lets the click switch the right-hand pager before its current page is read.
        idle();
        ViewPager pager = main.findViewById(R.id.rightViewpager);
        // The channel rows sit in the fragment for the pager's current page, reached through the
        // pager's adapter.
        ListView rows = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView()
                .findViewById(R.id.rightfragmrnt_listview);
        waitFor("the channel rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > row);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        NewPlayerActivity player = follow(main, NewPlayerActivity.class).get();
        // Returns only once the player shows a channel name.
        waitFor("the channel", () -> ((TextView) player.findViewById(R.id.tv_channel_name)).getText().length() > 0);
        return player;
    }

    /** Every target of the sheet without its app refuses with its toast and starts nothing. */
    private void assertMissingApps(Dialog sheet) {
        // Checks the toast after each click, then that none of the five clicks started an
        // activity.
        for (int i = 0; i < TARGETS.length; i++) {
            click(sheet.findViewById(TARGETS[i]));
            assertEquals(MISSING[i], ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void install(String pkg) {
        // Registering a package name with Robolectric's package manager is enough for the app to
        // see that app as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private void setBackground(boolean background) {
        // Replaces the process list with one entry for this app's pid: IMPORTANCE_CACHED stands
        // for the background and IMPORTANCE_FOREGROUND for the foreground, for any code that asks
        // ActivityManager for running processes.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = background ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    /** The share-code notice WindowUtil added, or null. */
    private View notice() {
        // Returns the first view added to the window manager that holds title_notifition; its
        // title must be 爱窝免费视频.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v.findViewById(R.id.title_notifition) != null) {
                assertEquals("爱窝免费视频", ((TextView) v.findViewById(R.id.title_notifition)).getText().toString());
                return v;
            }
        }
        return null;
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms and one pixel apart make a tap; idle() then runs whatever the tap
        // posted.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 11, 11, 0));
        idle();
    }

    /** The programme data.json airs now on this channel. */
    private String nowProgramme(int channelId) {
        // Zero-padded 24-hour HH:mm strings sort like times, so compareTo picks the entries that
        // have started, and the last of them wins: with starts 06:00 and 12:00 at 13:05, the 12:00
        // programme is returned.
        String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        for (Object c : server.data().getJSONArray("categories")) {
            for (Object ch : ((JSONObject) c).getJSONArray("channels")) {
                if (((JSONObject) ch).getIntValue("channel_id") == channelId) {
                    String name = null;
                    for (Object p : ((JSONObject) ch).getJSONArray("schedule")) {
                        if (((JSONArray) p).getString(0).compareTo(now) <= 0) {
                            name = ((JSONArray) p).getString(1);
                        }
                    }
                    // null when none of the channel's entries has started yet.
                    return name;
                }
            }
        }
        return null;
    }

    static View withText(View root, String text) {
        // Depth-first from root, children in order: gives the first TextView whose text equals
        // text, or null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
