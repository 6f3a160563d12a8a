/*
 * Robolectric tests of the main screen, driven through clicks, key events and touch events. Each
 * test checks what is shown against the stub server's data. Expected texts are computed from
 * server.data(): category names, channel rows built from each channel's schedule and the current
 * time, banner items, and favourites. Tests that change the server's data do so under the server's
 * lock and restore it in finally. bringBackChannels clears gone marks after every test. Helpers
 * find lists by walking the ViewPagers' fragments, because the live and favourites tabs are pager
 * pages.
 */
package com.pelvirel.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvirel.free.activity.MainActivity;
import com.pelvirel.free.activity.MessageInformationActivity;
import com.pelvirel.free.activity.NewPlayerActivity;
import com.pelvirel.free.activity.SearchActivity;
import com.pelvirel.free.http.HttpCallBackInterface;
import com.pelvirel.free.http.HttpManger;
import com.pelvirel.free.utils.AESCipher;
import com.pelvirel.free.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The main screen, live tab, banner, favourites and search, as a person uses them. */
public class MainScreenTest extends AppTestBase {

    @After
    public void bringBackChannels() {
        // Removes the gone flag from every channel of every category, so a channel marked gone in
        // one test is listed again in the next. This is done under the lock, as the tests do when
        // editing data.
        synchronized (server) {
            for (Object cat : server.data().getJSONArray("categories")) {
                for (Object ch : ((JSONObject) cat).getJSONArray("channels")) {
                    ((JSONObject) ch).remove("gone");
                }
            }
        }
    }

    // ---- tabs and back

    @Test
    public void tabsChangeTitleAndBackTwiceLeaves() {
        MainActivity main = startApp().get();
        TextView title = main.findViewById(R.id.tv_title);
        List<String> tabs = texts(main.findViewById(R.id.headTab));
        // The tab strip's visible texts must be exactly these three, in this order.
        assertEquals(Arrays.asList("直播", "收藏", "我的"), tabs);
        // Visits tabs at index 1, 2 and then 0, so each title is checked and the test ends on the
        // first tab.
        for (int i : new int[]{1, 2, 0}) {
            click(tab(main, i));
            assertEquals(tabs.get(i), title.getText().toString());
        }
        // The first back press only shows the toast and keeps the activity. A second press right
        // after finishes it.
        pressBack(main);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    // ---- live tab

    @Test
    public void liveTabListsCategoriesChannelsAndBanner() {
        MainActivity main = startApp().get();
        ListView types = main.findViewById(R.id.recycler_type);
        // Waits until as many names show as the server has categories, then compares them one by
        // one.
        waitFor("the categories", () -> texts(types).size() == categories().size());
        List<String> names = new ArrayList<>();
        for (Object c : categories()) {
            names.add(((JSONObject) c).getString("name"));
        }
        assertEquals(names, texts(types));
        // rows(0) is recomputed from the server and the current time on each poll, so the
        // comparison follows the programme airing now.
        waitFor("the first category's channels", () -> rows(0).equals(rowTexts(channelList(main))));
        // The banner view's first child is its ViewPager, and its page count must equal the length
        // of the server's focus list.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_view)).getChildAt(0);
        assertEquals(server.data().getJSONArray("focus").size(), banner.getAdapter().getCount());

        int last = categories().size() - 1;
        // Taps the last category, passing its index as both position and id. The channel list must
        // then show that category's rows.
        types.performItemClick(types.getChildAt(last), last, last);
        waitFor("the tapped category's channels", () -> rows(last).equals(rowTexts(channelList(main))));
    }

    // ---- banner

    @Test
    public void bannerOpensChannelOrPage() {
        MainActivity main = startApp().get();
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_view)).getChildAt(0);
        waitFor("the banner", () -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
        JSONArray focus = server.data().getJSONArray("focus");
        // Taps each banner item in turn. Type 1 must open the player on the channel named by
        // relation_id. Any other type opens a page whose WebView loaded the item's url.
        for (int i = 0; i < focus.size(); i++) {
            JSONObject item = focus.getJSONObject(i);
            click(bannerPage(banner, i));
            if (item.getIntValue("type") == 1) {
                assertPlayerOn(main, channel(item.getIntValue("relation_id")).getString("channel_name"));
            } else {
                // follow takes the started Intent off the queue, so the next item sees only its
                // own launch.
                MessageInformationActivity page = follow(main, MessageInformationActivity.class).get();
                assertEquals(item.getString("url"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            }
        }
    }

    // ---- favourite star

    @Test
    public void starFavouritesAndSecondTapRemoves() {
        MainActivity main = startApp().get();
        ListView types = main.findViewById(R.id.recycler_type);
        waitFor("the categories", () -> texts(types).size() == categories().size());
        // Uses the second category.
        types.performItemClick(types.getChildAt(1), 1, 1);
        waitFor("the channels", () -> rows(1).equals(rowTexts(channelList(main))));
        String name = channelsOf(1).get(0).getString("channel_name");

        // Tapping the first row's star adds that channel to favourites and switches its drawable
        // to shoucang_yes.
        ImageView star = channelList(main).getChildAt(0).findViewById(R.id.iv_collection);
        click(star);
        assertStar(R.drawable.shoucang_yes, channelList(main).getChildAt(0));
        click(tab(main, 1));
        // The favourites tab must then hold exactly one row, and that row must contain this
        // channel's name.
        waitFor("the favourite", () -> favourites(main).size() == 1 && favourites(main).get(0).contains(name));

        click(tab(main, 0));
        // Tapping the same star again removes the favourite. The star returns to shoucang_no, and
        // the favourites tab shows its empty view with no rows.
        click(channelList(main).getChildAt(0).findViewById(R.id.iv_collection));
        assertStar(R.drawable.shoucang_no, channelList(main).getChildAt(0));
        click(tab(main, 1));
        assertEquals(View.VISIBLE, collectFragmentView(main).findViewById(R.id.shoucang_none).getVisibility());
        assertEquals(0, favourites(main).size());
    }

    // ---- favourites tab

    @Test
    public void favouritesTabNewestFirstSyncedPlayAndSwipeDelete() {
        ActivityController<MainActivity> controller = startApp();
        MainActivity main = controller.get();
        waitFor("the channels", () -> rows(0).equals(rowTexts(channelList(main))));
        List<JSONObject> channels = channelsOf(0);
        // Favourites every channel of category 0 in order, each only after the wall clock has
        // moved on. Their save times therefore differ, and the last channel tapped must rank
        // first.
        for (int i = 0; i < channels.size(); i++) {
            long before = System.currentTimeMillis();
            waitFor("the clock to move on", () -> System.currentTimeMillis() > before);
            click(row(channelList(main), i).findViewById(R.id.iv_collection));
        }
        // Marks channel 1 gone on the server and drops it from the local list, so the expected
        // favourites follow the server rather than the taps.
        JSONObject gone = channels.remove(1);
        server.markGone(gone.getIntValue("channel_id"));
        List<String> expected = new ArrayList<>();
        // Expected rows run from the last favourited to the first, each as rank, name and
        // programme now. For example, with channels A, C and D left: 1 D …, 2 C …, 3 A ….
        for (int i = channels.size() - 1; i >= 0; i--) {
            expected.add((expected.size() + 1) + " " + channels.get(i).getString("channel_name") + " " + nowNext(channels.get(i))[0]);
        }
        click(tab(main, 1));
        waitFor("the favourites from the server", () -> expected.equals(favourites(main)));

        RecyclerView list = collectFragmentView(main).findViewById(R.id.recycler_content);
        // Tapping the top row's Rell opens the player on the newest favourite. MainActivity is
        // paused and stopped as if covered, then restarted after the player is destroyed.
        click(list.getChildAt(0).findViewById(R.id.Rell));
        controller.pause().stop();
        ActivityController<NewPlayerActivity> player = assertPlayerOn(main, channels.get(channels.size() - 1).getString("channel_name"));
        player.pause().stop().destroy();
        controller.restart().resume();

        // Lets layout and drawing settle before the touch events.
        frames(main);
        swipeLeft(main, list.getChildAt(0));
        View delete = list.getChildAt(0).findViewById(R.id.tvDelete);
        // A left swipe must reveal the delete button, so its left edge moves inside the list's
        // width.
        assertTrue("delete shown", delete.getLeft() < list.getWidth());
        click(delete);
        // With two favourites left, deleting the top one leaves only the former second row,
        // renumbered as 1. Joining all rows into one string checks that no other row remains.
        waitFor("the row to go", () -> ("1" + expected.get(1).substring(1)).equals(String.join("", favourites(main))));
        swipeLeft(main, list.getChildAt(0));
        click(list.getChildAt(0).findViewById(R.id.tvDelete));
        // Deleting the last favourite shows the empty view.
        assertEquals(View.VISIBLE, collectFragmentView(main).findViewById(R.id.shoucang_none).getVisibility());

        click(tab(main, 0));
        // Back on the live tab, the first three rows of category 0 must all show the empty star
        // again.
        for (int i = 0; i < 3; i++) {
            assertStar(R.drawable.shoucang_no, row(channelList(main), i));
        }
    }

    /** A channel favourited in a player opened from search, back on the favourites tab, shows no other channel's programme. */
    @Test
    public void favouriteFromSearchShowsNoOtherProgramme() {
        ActivityController<MainActivity> controller = startApp();
        MainActivity main = controller.get();
        waitFor("the channels", () -> rows(0).equals(rowTexts(channelList(main))));
        List<JSONObject> channels = channelsOf(0);
        click(row(channelList(main), 0).findViewById(R.id.iv_collection));
        click(tab(main, 1));
        // Channel 0, favourited from the live tab, is expected to appear later as the second row
        // with its own programme.
        String first = channels.get(0).getString("channel_name") + " " + nowNext(channels.get(0))[0];
        waitFor("the favourite", () -> Arrays.asList("1 " + first).equals(favourites(main)));

        click(main.findViewById(R.id.tv_search));
        // MainActivity is paused and stopped while search covers it, as on a device.
        controller.pause().stop();
        ActivityController<SearchActivity> search = follow(main, SearchActivity.class);
        ListView results = search.get().findViewById(R.id.search_listview);
        String name = channels.get(1).getString("channel_name");
        // Sets the text on every poll, which repeats the search until the channels to search have
        // arrived.
        waitFor("the channel found", () -> {
            ((EditText) search.get().findViewById(R.id.search_edit)).setText(name);
            return results.getAdapter().getCount() > 0;
        });
        results.performItemClick(row(results, 0), 0, 0);
        ActivityController<NewPlayerActivity> player = assertPlayerOn(search.get(), name);
        // The player's star favourites channel 1.
        click(player.get().findViewById(R.id.iv_collection));
        player.pause().stop().destroy();
        search.pause().stop().destroy();
        controller.restart().resume();
        frames(main);
        // The newest favourite comes first and shows an empty programme, which leaves a trailing
        // space after the name. The older row keeps channel 0's own programme.
        assertEquals(Arrays.asList("1 " + name + " ", "2 " + first), favourites(main));
    }

    // ---- search

    @Test
    public void searchListsMatchesAndOpensPlayer() {
        MainActivity main = startApp().get();
        click(main.findViewById(R.id.tv_search));
        SearchActivity search = follow(main, SearchActivity.class).get();
        ListView results = search.findViewById(R.id.search_listview);
        EditText box = search.findViewById(R.id.search_edit);

        // Searching with an empty box shows a toast and lists nothing.
        click(search.findViewById(R.id.search_search));
        assertEquals("搜索不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, results.getAdapter().getCount());

        // The key is the first two characters of category 0's first channel name. Expected matches
        // are every channel, in category then channel order, whose name contains the key. At least
        // two are required so the second can be opened.
        String key = channelsOf(0).get(0).getString("channel_name").substring(0, 2);
        List<JSONObject> matches = new ArrayList<>();
        for (int c = 0; c < categories().size(); c++) {
            for (JSONObject ch : channelsOf(c)) {
                if (ch.getString("channel_name").contains(key)) {
                    matches.add(ch);
                }
            }
        }
        assertTrue(matches.size() > 1);
        waitFor("the channels to search", () -> {
            box.setText(key);
            return results.getAdapter().getCount() > 0;
        });
        assertEquals(rows(matches), rowTexts(results));

        // Tapping result 1 must open the player on the second match.
        results.performItemClick(row(results, 1), 1, 1);
        assertPlayerOn(search, matches.get(1).getString("channel_name"));

        // The delete button empties the result list.
        click(search.findViewById(R.id.search_delete));
        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    public void searchFindsChannelWithoutProgrammes() throws Exception {
        String reply = "{\"error\":0,\"data\":{\"category\":[{\"category_id\":1,\"channel\":[{\"channel_id\":7,\"channel_name\":\"晴空新闻\"}]}]}}";
        // Stores an encrypted cached reply under sousuoData before the activity starts. Its single
        // channel has no schedule, and typing part of its name must still list exactly that one
        // row.
        SharedPreferencesUtils.setStringData("sousuoData", new String(AESCipher.aesEncryptString(reply, "AES_KEY_16_BYTES"), "US-ASCII"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("晴空");
        assertEquals(1, ((ListView) search.findViewById(R.id.search_listview)).getAdapter().getCount());
    }

    @Test
    public void searchLoadFailureShowsMessageAndList() {
        Object categories;
        synchronized (server) {
            // Without categories the search request fails. The progress view must hide, the list
            // must stay visible, and a toast must report the failure. The data is put back in
            // finally.
            categories = server.data().remove("categories"); // the server answers 500
        }
        try {
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            waitFor("the load to end", () -> search.findViewById(R.id.Rell_pb).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, search.findViewById(R.id.search_listview).getVisibility());
            assertEquals("频道加载失败", ShadowToast.getTextOfLatestToast());
        } finally {
            synchronized (server) {
                server.data().put("categories", categories);
            }
        }
    }

    // ---- rules and error paths

    @Test
    public void liveTabOfflineShowsErrorViewRetryThenCache() {
        // Offline at launch, the live tab shows its error view instead of the main content.
        setNetwork(-1);
        ActivityController<MainActivity> first = startApp();
        MainActivity main = first.get();
        View error = main.findViewById(R.id.errorRell);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mainRell).getVisibility());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Back online, tapping the error picture retries, the channels appear and the error view
        // hides.
        click(main.findViewById(R.id.errorPic));
        waitFor("the channels after retry", () -> rows(0).equals(rowTexts(channelList(main))));
        assertEquals(View.GONE, error.getVisibility());
        first.pause().stop().destroy();

        // A second launch while offline must still list category 0 from what the online load
        // cached, without showing the error view.
        setNetwork(-1);
        MainActivity again = startApp().get();
        waitFor("the cached channels", () -> rows(0).equals(rowTexts(channelList(again))));
        assertEquals(View.GONE, again.findViewById(R.id.errorRell).getVisibility());
    }

    /** The live tab's GET: a refused connection, or a body cut short, is reported as a failure. */
    @Test
    public void brokenGetReportsFailure() throws Exception {
        // A one-shot local server on a free port. It reads the request headers up to the blank
        // line, then declares 100 bytes of body, sends only 3 and closes.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = cut.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    // The empty loop body only consumes header lines.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    }
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\ncut".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            // Callbacks may run on other threads, hence the synchronized list.
            List<String> answers = Collections.synchronizedList(new ArrayList<>());
            HttpCallBackInterface callBack = new HttpCallBackInterface() {
                public void onSuccess(String result) {
                    answers.add("success");
                }

                public void onFailure(String errorID) {
                    answers.add("failure");
                }
            };
            // One call gets the cut-short body. Two go to port 1, where nothing is expected to
            // listen, one through each of getUrl and getUrl2. All three must report failure and
            // none success.
            HttpManger.getInstance().getUrl("http://127.0.0.1:" + cut.getLocalPort() + "/category", callBack);
            HttpManger.getInstance().getUrl("http://127.0.0.1:1/category", callBack);
            HttpManger.getInstance().getUrl2("http://127.0.0.1:1/category", callBack);
            waitFor("three answers", () -> answers.size() == 3);
            assertEquals(Arrays.asList("failure", "failure", "failure"), answers);
        }
    }

    @Test
    public void backTwiceSlowlyStays() {
        MainActivity main = startApp().get();
        pressBack(main);
        long first = System.currentTimeMillis();
        // After more than 1.6 s of wall time since the first press, the next two presses are
        // expected to keep the activity open, and only the fourth press finishes it.
        waitFor("1.5 s to pass", () -> System.currentTimeMillis() - first > 1600);
        pressBack(main);
        assertFalse(main.isFinishing());
        pressBack(main);
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void channelWithoutProgrammesListedInEachCategory() {
        // Gives channel 2 of category 0 and channel 1 of category 1 empty schedules. Their old
        // schedules are restored in finally.
        JSONObject first = categories().getJSONObject(0).getJSONArray("channels").getJSONObject(2);
        JSONObject second = categories().getJSONObject(1).getJSONArray("channels").getJSONObject(1);
        JSONArray[] schedules = {first.getJSONArray("schedule"), second.getJSONArray("schedule")};
        synchronized (server) { // nothing scheduled: the server sends them without programs
            first.put("schedule", new JSONArray());
            second.put("schedule", new JSONArray());
        }
        try {
            MainActivity main = startApp().get();
            waitFor("晴空财经", () -> rowTexts(channelList(main)).contains(first.getString("channel_name")));
            ListView types = main.findViewById(R.id.recycler_type);
            types.performItemClick(types.getChildAt(1), 1, 1);
            // The adapter from the first load is kept, so the wait below passes only once a new
            // adapter, built from category 1's own request, lists the channel.
            Object fromHome = channelList(main).getAdapter();
            waitFor("体育 from its own request", () -> channelList(main).getAdapter() != fromHome
                    && rowTexts(channelList(main)).contains(second.getString("channel_name")));
        } finally {
            synchronized (server) {
                first.put("schedule", schedules[0]);
                second.put("schedule", schedules[1]);
            }
        }
    }

    @Test
    public void liveTabFailedRequestShowsErrorViewThenRetries() {
        JSONObject first = categories().getJSONObject(0);
        JSONArray channels = first.getJSONArray("channels");
        synchronized (server) {
            // Removing category 0's channels makes the live tab's request fail.
            first.remove("channels"); // the server fails with 500
        }
        MainActivity main;
        try {
            main = startApp().get();
            waitFor("the error view", () -> main.findViewById(R.id.errorRell).getVisibility() == View.VISIBLE);
            // The error view is shown and the pull-to-refresh spinner has stopped.
            assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipeLayoutId)).isRefreshing());
        } finally {
            synchronized (server) {
                // The data is restored before the retry, so tapping the error picture must bring
                // the channels back and hide the error view.
                first.put("channels", channels);
            }
        }
        click(main.findViewById(R.id.errorPic));
        waitFor("the channels after retry", () -> rows(0).equals(rowTexts(channelList(main))));
        assertEquals(View.GONE, main.findViewById(R.id.errorRell).getVisibility());
    }

    @Test
    public void failedSourcePageStillCachesSearchData() {
        JSONObject ch = categories().getJSONObject(0).getJSONArray("channels").getJSONObject(0);
        JSONArray sources = ch.getJSONArray("sources");
        synchronized (server) {
            ch.remove("sources"); // source pages fail with 500
        }
        try {
            startApp();
            // Even though the first channel's source pages fail, the search data must still end up
            // in preferences.
            waitFor("the search data", () -> !SharedPreferencesUtils.getStringData("sousuoData").isEmpty());
        } finally {
            synchronized (server) {
                ch.put("sources", sources);
            }
        }
    }

    @Test
    public void recreatedLiveTabStillListsChannels() {
        ActivityController<MainActivity> controller = startApp();
        waitFor("the channels", () -> rows(0).equals(rowTexts(channelList(controller.get()))));
        // After recreate the pages are read through page(), which finds each fragment by its
        // manager tag.
        controller.recreate();
        MainActivity main = controller.get();
        waitFor("the channels again", () -> rows(0).equals(rowTexts(page(main, 0))));
        ListView types = main.findViewById(R.id.recycler_type);
        waitFor("the categories", () -> types.getChildCount() == categories().size());
        types.performItemClick(types.getChildAt(2), 2, 2);
        waitFor("the third category's channels", () -> rows(2).equals(rowTexts(page(main, 2))));
    }

    // ---- helpers

    /** The channel list of live-tab page i, as the fragment manager holds it (also after a recreate). */
    private static ListView page(MainActivity main, int i) {
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position> by
        // default. A missing fragment or view yields an empty ListView, so waits keep polling
        // instead of throwing.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.rightViewpager + ":" + i);
        return f == null || f.getView() == null ? new ListView(main) : (ListView) f.getView().findViewById(R.id.rightfragmrnt_listview);
    }

    private JSONArray categories() {
        return server.data().getJSONArray("categories");
    }

    private List<JSONObject> channelsOf(int category) {
        return categories().getJSONObject(category).getJSONArray("channels").toJavaList(JSONObject.class);
    }

    private JSONObject channel(int id) {
        // Searches every category in order and returns the first channel with this id. If none has
        // it, the test fails.
        for (int c = 0; c < categories().size(); c++) {
            for (JSONObject ch : channelsOf(c)) {
                if (ch.getIntValue("channel_id") == id) {
                    return ch;
                }
            }
        }
        throw new AssertionError("no channel " + id);
    }

    /** The programme airing now and the next one, from the channel's daily schedule. */
    private static String[] nowNext(JSONObject ch) {
        JSONArray schedule = ch.getJSONArray("schedule");
        LocalTime now = LocalTime.now();
        int i = 0;
        // Reads the schedule as [start time, title] pairs in day order and steps forward while the
        // next entry has already started. For example, with starts at 06:00, 12:00 and 18:00, at
        // 13:00 the result is now = index 1 and next = index 2. Before the first start it stays on
        // entry 0.
        while (i + 1 < schedule.size() && !LocalTime.parse(schedule.getJSONArray(i + 1).getString(0)).isAfter(now)) {
            i++;
        }
        // After the last start, the next programme wraps to entry 0.
        return new String[]{schedule.getJSONArray(i).getString(1), schedule.getJSONArray((i + 1) % schedule.size()).getString(1)};
    }

    private List<String> rows(int category) {
        return rows(channelsOf(category));
    }

    /** The texts of these channels' rows: name, programme now, next programme. */
    private static List<String> rows(List<JSONObject> channels) {
        List<String> out = new ArrayList<>();
        for (JSONObject ch : channels) {
            String[] nn = nowNext(ch);
            out.add(ch.getString("channel_name"));
            out.add(nn[0]);
            // Three texts per channel, in the order a row shows them, with the next programme
            // carrying the row's label prefix.
            out.add("下个节目: " + nn[1]);
        }
        return out;
    }

    private static View tab(MainActivity main, int i) {
        // The tab strip's first child holds the tabs, and i indexes them from the left.
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.headTab)).getChildAt(0)).getChildAt(i);
    }

    /** The channel list of the category shown on the live tab. */
    private static ListView channelList(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.rightViewpager);
        // If there is no adapter yet, or the current page has no view yet, an empty ListView is
        // returned so waits keep polling.
        if (pager.getAdapter() == null) {
            return new ListView(main);
        }
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return page == null ? new ListView(main) : (ListView) page.findViewById(R.id.rightfragmrnt_listview);
    }

    private static View collectFragmentView(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        // Page 1 of the main pager is the favourites tab.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
    }

    /** The favourites shown: "rank name programme" per row. */
    private static List<String> favourites(MainActivity main) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = collectFragmentView(main).findViewById(R.id.recycler_content);
        // A hidden list counts as no favourites, so an empty favourites tab gives an empty list.
        if (list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Rank, name and programme are joined by single spaces, so an empty programme
                // leaves a trailing space.
                rows.add(text(row, R.id.tv_rank) + " " + text(row, R.id.tv_name) + " " + text(row, R.id.tv_content));
            }
        }
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of every row of the list, as each shows when scrolled to. */
    private static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter with no recycled view, so rows off screen count
            // too and the result does not depend on scrolling.
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** Scrolls the list to row i and returns its view. */
    private static View row(ListView list, int i) {
        list.setSelection(i);
        idle();
        // Selection scrolls the list, and the visible child is found by subtracting the first
        // visible position. For example, row 5 with row 3 first visible is child 2.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private void assertStar(int drawable, View row) {
        ImageView star = row.findViewById(R.id.iv_collection);
        // Compares the resource id the star's drawable was created from.
        assertEquals(drawable, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    private static View bannerPage(ViewPager banner, int position) {
        // Jumps without animation. The page shown is the child whose left edge equals the pager's
        // scroll offset, since child order need not match page positions.
        banner.setCurrentItem(position, false);
        idle();
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                return banner.getChildAt(i);
            }
        }
        throw new AssertionError("banner page " + position + " not shown");
    }

    /** The player opened from {@code from} shows this channel. */
    private static ActivityController<NewPlayerActivity> assertPlayerOn(Activity from, String channelName) {
        ActivityController<NewPlayerActivity> player = follow(from, NewPlayerActivity.class);
        TextView name = player.get().findViewById(R.id.tv_channel_name);
        // Waits because the channel name may be filled in after launch.
        waitFor("the player on " + channelName, () -> channelName.equals(name.getText().toString()));
        return player;
    }

    private static void pressBack(Activity activity) {
        // Sends both the down and the up event of the back key, so the press is handled whichever
        // of the two the activity acts on.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** A finger drag from the row's right part to its left, in steps. */
    private static void swipeLeft(Activity activity, View row) {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Drags at mid-height from 90% to 10% of the row's width in ten moves 10 ms apart, then
        // lifts at 120 ms.
        float y = at[1] + row.getHeight() / 2f;
        float x0 = at[0] + row.getWidth() * 0.9f;
        float x1 = at[0] + row.getWidth() * 0.1f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x1, y, 0));
        // Lets the slide that the drag started come to rest.
        frames(activity);
    }

    /** About a second of drawn frames, so scrolls and slides that run while drawing come to rest. */
    private static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Draws into an offscreen bitmap the size of the window. Sixty frames of 16 ms move the
        // looper clock on by 960 ms, running the callbacks and redraws that animations need.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }
}
