/*
 * Drives the app under Robolectric to check the red dot on the 我的 tab, the message centre list and
 * the page a message opens, all against the news the test server serves. The news is sorted newest
 * first by its "created" string, so item i of that list can be compared with row i of the screen.
 * The "redPoint" value in shared preferences holds the last-seen time: it is set before the app
 * starts, and read afterwards to see how the app updated it. The third test adds to the message
 * adapter directly to check that a further page appends.
 */
package com.pelvirel.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.pelvirel.free.activity.MainActivity;
import com.pelvirel.free.activity.MessageActivity;
import com.pelvirel.free.activity.MessageInformationActivity;
import com.pelvirel.free.adapter.MessageAdapter;
import com.pelvirel.free.entity.SystemNewsBean;
import com.pelvirel.free.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** 我的's red dot for news newer than the last seen, the message centre and a message's page. */
public class MessageTest extends AppTestBase {

    @Test
    public void redDotMessageListAndPage() {
        List<JSONObject> news = newsNewestFirst();
        // The second-newest item's time is stored as last seen, so only the newest item is newer
        // and the dot must appear.
        SharedPreferencesUtils.setStringData("redPoint", news.get(1).getString("created"));
        MainActivity main = startApp().get();
        click(ShareTest.withText(main.findViewById(R.id.headTab), "我的"));
        View dot = main.findViewById(R.id.redPoint);
        // The dot view is looked up once and then polled, because the app shows it only after the
        // news has arrived.
        waitFor("the red dot", () -> dot.getVisibility() == View.VISIBLE);

        click(main.findViewById(R.id.minefragement_xiaoxiRell));
        MessageActivity messages = follow(main, MessageActivity.class).get();
        assertEquals("消息中心", ((TextView) messages.findViewById(R.id.headtitle)).getText().toString());
        RecyclerView list = messages.findViewById(R.id.recyclerview);
        // Waits until the adapter holds every served item, so the loop below can use the same
        // index for the rows and the sorted list.
        waitFor("the news", () -> list.getAdapter().getItemCount() == news.size());
        // A measure and layout pass gives the RecyclerView child rows, so getChildAt has rows to
        // read.
        layout(messages);
        for (int i = 0; i < news.size(); i++) {
            JSONObject n = news.get(i);
            View row = list.getChildAt(i);
            // Each row shows four texts in this order: time, title, description, then the fixed
            // 阅读全文 label.
            assertEquals(Arrays.asList(n.getString("created"), n.getString("title"), n.getString("description"), "阅读全文"), texts(row));
        }
        ImageView picture = list.getChildAt(0).findViewById(R.id.message_item_imageview);
        // The image loads asynchronously, so the test polls until the first row's ImageView holds
        // a GlideBitmapDrawable.
        waitFor("the picture", () -> picture.getDrawable() instanceof GlideBitmapDrawable);
        // Once the message centre has shown the news, the dot on the main screen is no longer
        // visible.
        assertNotEquals(View.VISIBLE, dot.getVisibility());

        click(list.getChildAt(0));
        MessageInformationActivity page = follow(messages, MessageInformationActivity.class).get();
        WebView web = page.findViewById(R.id.webview);
        // The page loads a URL made of a fixed prefix, the newest item's id and ".html".
        assertEquals("http://www.tvapp.example/news/" + news.get(0).getIntValue("id") + ".html", shadowOf(web).getLastLoadedUrl());
        click(page.findViewById(R.id.headbackId));
        assertTrue(page.isFinishing());
    }

    /** The red dot's rule: shown on the first start ever; not shown when nothing is newer than the last seen. */
    @Test
    public void redDotRule() {
        // The newest item's "created" text; the app is expected to store exactly this string as
        // the last seen time.
        String newest = newsNewestFirst().get(0).getString("created");
        MainActivity main = startApp().get();
        View dot = main.findViewById(R.id.redPoint);
        waitFor("the red dot", () -> dot.getVisibility() == View.VISIBLE);
        assertEquals(newest, SharedPreferencesUtils.getStringData("redPoint"));

        // last seen after the newest news: once the news is in, the stored time is the newest again and no dot shows
        SharedPreferencesUtils.setStringData("redPoint", newest.substring(0, 17) + "59");
        MainActivity again = startApp().get();
        // The stored value returning to the newest time shows the news has arrived, so the dot
        // check below runs only after the response.
        waitFor("the news", () -> newest.equals(SharedPreferencesUtils.getStringData("redPoint")));
        assertNotEquals(View.VISIBLE, again.findViewById(R.id.redPoint).getVisibility());
    }

    /** A further page added to the message centre adds each of its messages once. */
    @Test
    public void furtherPageAddsEachMessageOnce() {
        // Only the create step is run, with no main screen before it; this is enough to start
        // loading the list.
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).create().get();
        RecyclerView list = messages.findViewById(R.id.recyclerview);
        int n = newsNewestFirst().size();
        // The first page is waited for, so the added item lands on the loaded list and the count
        // is exactly n plus one.
        waitFor("the news", () -> list.getAdapter().getItemCount() == n);
        ((MessageAdapter) list.getAdapter()).addData(Arrays.asList(new SystemNewsBean.DataBean()));
        assertEquals(n + 1, list.getAdapter().getItemCount());
    }

    /**
     * Reads the server's "news" array as JSON objects and sorts it in descending string order of
     * "created"; items with equal times keep their served order because List.sort is stable.
     */
    private List<JSONObject> newsNewestFirst() {
        List<JSONObject> list = server.data().getJSONArray("news").toJavaList(JSONObject.class);
        list.sort(Comparator.comparing((JSONObject n) -> n.getString("created")).reversed());
        return list;
    }

    /**
     * Measures the window's decor view at exactly 1080 by 1920 pixels and lays it out there, so
     * the list gets a size and creates its rows.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
