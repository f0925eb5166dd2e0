/*
 * Checks the in-app update from the settings screen end to end. The test signs in, opens Mine and
 * then system settings, sees the current and the newer version, and taps through to the download.
 * It then inspects Robolectric's DownloadManager shadow for the queued request and for the
 * activity started after it. The request is looked up by UpdateAppUtils.downloadId, so the update
 * code must keep the id from the download manager in that static field.
 */
package com.bribeno.coach.utils.autoupdate;

import static com.bribeno.coach.host.Host.texts;
import static com.bribeno.coach.host.Host.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.bribeno.coach.host.Host;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings' version check: the installed app is offered the stand-in's newer version, whose APK
 * the download manager fetches from the stand-in, and the finished download opens the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    @Test
    public void theInstalledAppDownloadsAndInstallsTheNewVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        host.launchSignedIn("13800000001", "Pass1001");
        host.tap("layout_mine");
        Activity settings = host.tap("系统设置");
        // The version label and the new-version hint must both be shown before any tap on the
        // update row.
        assertTrue(texts(window(settings)).containsAll(List.of("当前版本（4.4.0）", "有新版本")));
        host.tap("版本更新");
        // The first argument prints every shown text if the check fails.
        assertTrue(texts(window(settings)).toString(), texts(window(settings)).containsAll(List.of("发现新版本 4.5.0", "优化首页统计与消息提醒")));
        host.tap("立即更新");
        assertEquals("正在后台下载新版本", ShadowToast.getTextOfLatestToast());
        // the device's download manager fetched the APK, and the finished download opens the installer
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The stored download id lets the shadow return the exact request the app queued.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(UpdateAppUtils.downloadId));
        assertEquals("https://coach.drivingapp.example/app/coach-4.5.0.apk", request.getUri().toString());
        // The destination file must hold bytes, so the APK was written to disk and not only
        // queued.
        assertTrue(new File(request.getDestination().getPath()).length() > 0);
        // The next started activity is the installer: a VIEW intent with the APK MIME type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
