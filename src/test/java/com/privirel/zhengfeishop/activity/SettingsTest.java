/*
 * Drives the settings page and the about page through the app's activities against the test
 * server. settingsRows seeds a cache file and checks the cache-size and new-version labels. It
 * then clears the cache through its confirm dialog and checks which activity, with which extras,
 * each row opens. updateDownloadsToFile goes from the about page through the version dialog to an
 * APK written on external storage, then checks the install intent that follows.
 */
package com.privirel.zhengfeishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.privirel.zhengfeishop.AppTestBase;
import com.privirel.zhengfeishop.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

public class SettingsTest extends AppTestBase {

    /**
     * Reads the text of a TextView found by id; if the id names another kind of view, the cast
     * throws.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a row and describes the started activity as its short class name plus the whichHtml
     * extra when present, e.g. ".activity.PolicyActivity protity", so one string compares both.
     */
    private static String opened(android.app.Activity a, int row) {
        click(a, row);
        Intent next = nextStarted(a);
        String html = next.getStringExtra("whichHtml");
        return next.getComponent().getShortClassName() + (html == null ? "" : " " + html);
    }

    @Test
    public void settingsRows() throws Exception {
        // A 2048-byte file under the cache directory's img folder; 2048 / 1024 gives the "2.00KB"
        // asserted once the page opens.
        File cached = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SetMyActivity set = start(SetMyActivity.class);
        assertEquals("2.00KB", text(set, R.id.cache_size));
        // The version label is filled only after a server reply, so it is polled rather than read
        // at once.
        waitFor(() -> "有新版本了".equals(text(set, R.id.app_version)));
        assertEquals(View.VISIBLE, set.findViewById(R.id.has_new_version).getVisibility());

        click(set, R.id.clear_cache);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否清除本地缓存？", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        dialog.findViewById(R.id.tv_logout_confirm).performClick();
        // Confirming the dialog deletes the seeded file and resets the size label to "0B".
        assertFalse(cached.exists());
        assertEquals("0B", text(set, R.id.cache_size));

        assertEquals(".activity.PolicyActivity protity", opened(set, R.id.privacyPolicy));
        assertEquals(".activity.PolicyActivity regist", opened(set, R.id.user_regist_message));
        assertEquals(".activity.ContactActivity", opened(set, R.id.service_layout));
        assertEquals(".activity.PrivacySettingActivity", opened(set, R.id.privacy_layout));
        click(set, R.id.enter_aboutactivity);
        assertEquals(server.baseUrl() + "system/appupgrade/tourist/apk/0/2", nextStarted(set).getStringExtra("downloadUrl"));
    }

    @Test
    public void updateDownloadsToFile() throws Exception {
        // Makes PackageManager report that the app may request package installs for the rest of
        // the flow.
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).setCanRequestPackageInstalls(true);
        AboutActivity about = start(AboutActivity.class,
                new Intent().putExtra("downloadUrl", server.baseUrl() + "system/appupgrade/tourist/apk/0/2"));
        assertEquals("当前版本 1.0", text(about, R.id.txt_version));
        click(about, R.id.about_new_version);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("版本号 1.1.0", ((TextView) dialog.findViewById(R.id.txt_version)).getText().toString());
        dialog.findViewById(R.id.upgrade_now).performClick();
        waitForToast("下载成功");

        // The download lands at the external storage root under that file name; opening it as a
        // zip and finding versionCode=2 in its release text shows the server's APK was written in
        // full.
        File apk = new File(Environment.getExternalStorageDirectory(), "示例应用.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            String release = new String(zip.getInputStream(zip.getEntry("assets/release.txt")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(release.contains("versionCode=2"));
        }
        // The install intent views the APK through a content URI of the app's file provider. It
        // carries the APK MIME type and has the file name as its last path segment.
        Intent install = nextStarted(about);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.privirel.zhengfeishop.fileProvider", install.getData().getAuthority());
        assertEquals(apk.getName(), install.getData().getLastPathSegment());
    }
}
