/*
 * Covers the about screen: its version labels, cache clearing, the contact link, and an update
 * flow driven by an app_update_url value in shared preferences. With no stored url the screen
 * reports it is up to date; with one it offers an upgrade, and clicking the version row downloads
 * the file. One test points the url at a path that makes the download fail and expects the browser
 * fallback. Another points it at a downloadable file and expects it to be written, refused and
 * deleted without the browser. tearDown removes the stored url so later tests see no update.
 */
package com.dorrizo.fenvavex.activity.member;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.dorrizo.fenvavex.R;
import com.dorrizo.fenvavex.activity.GatherActivity;
import com.dorrizo.fenvavex.storage.sp.SharedPreferencesUtils;
import com.dorrizo.fenvavex.testsupport.TestServer;
import com.dorrizo.fenvavex.utils.Urls;
import com.fenvavex.library.util.FileTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Before
    public void setUp() {
        TestServer.get();
    }

    @After
    public void tearDown() {
        SharedPreferencesUtils.getInstance().removeValue("app_update_url");
        // Each change to these preferences is followed by commitValue, the same pairing the tests
        // use when they store the url.
        SharedPreferencesUtils.getInstance().commitValue();
    }

    private String text(AboutUsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsVersionClearsCacheAndOpensLinks() throws Exception {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // With no stored update url, the label shows the version and an up-to-date status, and the
        // data size ends in M.
        assertEquals("版本号：V1.2.18", text(activity, R.id.tv_version));
        assertEquals("已是最新版本", text(activity, R.id.tv_check_version));
        assertTrue(text(activity, R.id.tv_data_size).endsWith("M"));

        activity.findViewById(R.id.rl_version).performClick();
        // Idling the main looper runs the work the click posted before the toast is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // This file in the internal cache dir must be gone after cleaning.
        java.io.File cached = new java.io.File(activity.getCacheDir(), "img.tmp");
        assertTrue(cached.createNewFile());
        // on mounted storage only the web cache goes, not the rest of the app's external files
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File kept = new File(activity.getExternalFilesDir(null), "keep.txt");
        File webCache = new File(activity.getExternalFilesDir(null), "webcache/page.tmp");
        assertTrue(webCache.getParentFile().mkdirs() && webCache.createNewFile() && kept.createNewFile());
        activity.findViewById(R.id.rl_clean_data).performClick();
        // The size label drops to 0M and the internal file is gone at once; the web cache removal
        // is awaited because it finishes later.
        assertEquals("0M", text(activity, R.id.tv_data_size));
        assertTrue(!cached.exists());
        TestServer.await(() -> !webCache.exists());
        assertTrue(kept.exists());

        activity.findViewById(R.id.tv_lianxiwomen).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(GatherActivity.class.getName(), page.getComponent().getClassName());
        // The contact link opens GatherActivity and passes the contact url in the url extra.
        assertEquals(Urls.URL_LIANXIWOMEN, page.getStringExtra("url"));
    }

    @Test
    public void newVersionFoundByTheUpdateCheckIsOfferedAndAFailedDownloadOpensTheBrowser() {
        // the main screen's update check (act=version) stores the download url
        String apk = TestServer.get().host() + "missing/app.apk";
        SharedPreferencesUtils.getInstance().putString("app_update_url", apk);
        SharedPreferencesUtils.getInstance().commitValue();

        final AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("有新版本可升级", text(activity, R.id.tv_check_version));

        activity.findViewById(R.id.rl_version).performClick();
        // The download runs off the main thread, so the test polls until some started activity is
        // queued.
        TestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        String toast = ShadowToast.getTextOfLatestToast();
        // Either failure toast is accepted, download error or no SD card detected, depending on
        // how storage is judged in the test environment.
        assertTrue(toast, "下载异常".equals(toast) || "未检测到SD卡".equals(toast));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The fallback opens the same apk url with ACTION_VIEW.
        assertEquals(apk, browser.getDataString());
    }

    @Test
    public void aNewVersionIsDownloadedIntoFileRootWithoutTheBrowser() {
        SharedPreferencesUtils.getInstance().putString("app_update_url", TestServer.get().host() + "download/app.apk");
        SharedPreferencesUtils.getInstance().commitValue();
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

        activity.findViewById(R.id.rl_version).performClick();
        // the whole file is written into FILE_ROOT; being no package signed as this app, it is
        // then refused and deleted, instead of the download failing over to the browser
        TestServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polling for the failure toast because the refusal only happens after the
                // asynchronous download completes.
                return "下载异常".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Nothing is started, no app.apk is left in FILE_ROOT, and no notification remains posted.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(FileTools.FILE_ROOT, "app.apk").exists());
        assertTrue(shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
    }
}
