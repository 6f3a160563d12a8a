/*
 * Robolectric tests of the update flow. At start, the server's newer version brings up the update
 * dialog, and its button downloads the installer to ZhiboUpdate/Zhibo.apk; only a download that
 * passes the MD5 check is kept and handed to the package installer. The check from 我的 gives the
 * same dialog, deletes an installer already on disk, and toasts 已是最新版本 when the server's version
 * equals the app's own. Both tests change the server's update object under the server lock and
 * restore it in finally blocks.
 */
package com.pelvirel.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvirel.free.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

/** The update check at start and from 我的 → 检查更新. */
public class UpdateTest extends AppTestBase {

    /**
     * Waits for a showing dialog with the version view that is not before, so a dialog already
     * dismissed is not taken for the new one.
     */
    private Dialog waitForDialog(Dialog before) {
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.lijiVersion) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** At start: the server's newer version is offered, all over https; a download whose MD5 does not fit is dropped; a
     *  fitting one is installed. */
    @Test
    public void newerVersionAtStartDownloadsChecksMd5AndAsksToInstall() throws Exception {
        JSONObject update = server.data().getJSONObject("update");
        String info = update.getString("updateinfo");
        MainActivity main = startApp().get();
        Dialog dialog = waitForDialog(null);
        assertEquals("V" + update.getString("version"), text(dialog, R.id.lijiVersion));
        assertEquals(info, text(dialog, R.id.update_content));
        TextView button = dialog.findViewById(R.id.lijigengxinId);
        View progress = dialog.findViewById(R.id.progressbar);
        File apk = new File(Environment.getExternalStorageDirectory(), "ZhiboUpdate/Zhibo.apk");
        try {
            synchronized (server) {
                update.put("updateinfo", info + "\n4. 新的安装包");  // the installer changes after the MD5 was announced
            }
            // The first click downloads an installer that no longer matches the announced MD5.
            click(button);
            // The button reads 100% and the progress bar is gone once the download ends, even when
            // the file is then dropped.
            waitFor("the download", () -> "100%".equals(button.getText().toString()) && progress.getVisibility() == View.GONE);
            assertFalse(apk.exists());
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            synchronized (server) {
                update.put("updateinfo", info);
            }
        }
        click(button);
        // peek leaves the intent queued for the get below.
        waitFor("the install request", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().getPath().endsWith("/ZhiboUpdate/Zhibo.apk"));
        // The kept installer is a zip whose assets/version.txt names the server's version.
        try (ZipFile zip = new ZipFile(apk)) {
            String named = new String(zip.getInputStream(zip.getEntry("assets/version.txt")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(named.startsWith("versionName=" + update.getString("version")));
        }
        // Both checks are false, so neither the update check nor the download went over plain
        // http.
        assertFalse(server.overHttp("www.app.example/update"));
        assertFalse(server.overHttp("www.tvapp.example/download/Zhibo.apk"));
    }

    /** 我的 → 检查更新 (over https): a newer version gives the dialog, also over an older installer on disk, which is dropped; the app's
     *  own version gives 已是最新版本. */
    @Test
    public void checkFromMine() throws Exception {
        JSONObject update = server.data().getJSONObject("update");
        String latest = update.getString("version");
        MainActivity main = startApp().get();
        Dialog atStart = waitForDialog(null);
        atStart.dismiss();
        AccountTest.tab(main, "我的");
        // A junk file where the installer goes, to show that a new check deletes an installer
        // already on disk.
        File old = new File(Environment.getExternalStorageDirectory(), "ZhiboUpdate/Zhibo.apk");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), "an older installer".getBytes(StandardCharsets.UTF_8));
        click(main.findViewById(R.id.minefragement_updateRell));
        Dialog dialog = waitForDialog(atStart);
        assertFalse(server.overHttp("www.tvapp.example/update"));
        assertEquals("V" + latest, text(dialog, R.id.lijiVersion));
        assertEquals(update.getString("updateinfo"), text(dialog, R.id.update_content));
        assertFalse(old.exists());
        dialog.dismiss();
        try {
            synchronized (server) {
                // With the app's own versionName on the server, nothing newer is offered.
                update.put("version", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
            }
            // Clears earlier toasts so the wait sees only one raised by this click.
            ShadowToast.reset();
            click(main.findViewById(R.id.minefragement_updateRell));
            waitFor("the toast", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            // The latest dialog is still the dismissed one, so no new dialog appeared.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            synchronized (server) {
                update.put("version", latest);
            }
        }
    }
}
