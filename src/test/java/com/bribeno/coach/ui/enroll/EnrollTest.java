/*
 * Signs in, opens the find tab, and checks the enrolment material and poster screens. It covers
 * the listed items, clipboard text, files written under BanBanCoach on external storage, WeChat
 * sharing and the use counts shown afterwards. Downloads are waited for by settling until the
 * target folder holds a file. Sharing is detected only by a log line beginning with sendReq under
 * the WeChat SDK's tag. Each item's use count is read again after reopening its screen.
 */
package com.bribeno.coach.ui.enroll;

import static com.bribeno.coach.host.Host.texts;
import static com.bribeno.coach.host.Host.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.bribeno.coach.host.Host;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The find tab's 招生素材 and 招生海报: the school's material and posters, copy, download into the
 * app's storage, share through the WeChat SDK (WeChat is not installed here), and the stand-in's
 * use counters.
 */
@RunWith(RobolectricTestRunner.class)
public class EnrollTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    /**
     * Opens the find tab, then taps the named entry and returns the activity that tap hands back.
     */
    private Activity menu(String name) throws Exception {
        host.tap("layout_find");
        return host.tap(name);
    }

    /**
     * Settles at most 20 times while dir is missing (list() gives null) or empty. It returns
     * without failing on timeout, leaving the count assertion that follows to report it.
     */
    private void waitFor(File dir) {
        for (int i = 0; i < 20 && (dir.list() == null || dir.list().length == 0); i++) Host.settle();
    }

    /**
     * Moves the main looper's clock on by 1100 ms, so the next tap lands more than a second after
     * the last one.
     */
    private static void later() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * True once any log entry under the WeChat SDK's tag starts with sendReq.
     */
    private static boolean sharedToWeChat() {
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq"));
    }

    @Test
    public void materialIsCopiedDownloadedSharedAndCounted() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        Activity enroll = menu("招生素材");
        assertTrue(enroll instanceof EnrollActivity);
        List<String> shown = texts(window(enroll));
        assertTrue(shown.toString(), shown.containsAll(List.of("招生素材", "暑期学车优惠", "示范驾校 VIP 班", "3200人使用")));
        // 城东驾校夜班 is the material that 13800000007 sees in the last test, so this account must not
        // list it.
        assertFalse(shown.contains("城东驾校夜班"));
        host.tap("复制文案");
        ClipboardManager clip = (ClipboardManager) enroll.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the material's wording, then a newline, then the phone number.
        assertEquals("暑期报名立减三百元，名额有限\n400-000-0001", clip.getText().toString());
        assertTrue(texts(window(enroll)).contains("文字已复制，请在微信中双击粘贴文字！"));
        host.tap("知道了");
        later();
        host.tap("下载图片");
        File images = new File(Environment.getExternalStorageDirectory(), "BanBanCoach/Image");
        waitFor(images);
        assertEquals(2, images.list().length);
        // The dialog after the download carries the saved-picture message and the copy message,
        // separated by a newline.
        assertTrue(texts(window(enroll)).contains("图片已保存至手机相册！\n文字已复制，请在微信中双击粘贴文字！"));
        host.tap("我要分享");
        host.tap("微信好友");
        // The share request is polled for up to ten settles before the assertion.
        for (int i = 0; i < 10 && !sharedToWeChat(); i++) Host.settle();
        assertTrue(sharedToWeChat());
        enroll.finish();
        host.follow();
        // The count was 3200 and must read 3203 after the copy, download and share: one more for
        // each of the three actions.
        assertTrue(texts(window(host.tap("招生素材"))).contains("3203人使用"));
    }

    @Test
    public void posterIsSavedSharedAndCounted() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        Activity enroll = menu("招生海报");
        List<String> shown = texts(window(enroll));
        assertTrue(shown.toString(), shown.containsAll(List.of("春季招生海报", "考试通过喜报", "820人使用")));
        assertFalse(shown.contains("夜班招生海报"));
        Activity paper = host.tap("schoolPaper");
        assertTrue(paper instanceof EnrollPaperActivity);
        assertTrue(texts(window(paper)).containsAll(List.of("张伟", "13800000001")));
        host.tap("shareSaveAlbum");
        File saved = new File(Environment.getExternalStorageDirectory(), "BanBanCoach/Paper");
        waitFor(saved);
        // Saving the poster writes a single file to its own Paper folder, kept apart from the
        // Image folder used below.
        assertEquals(1, saved.list().length);
        assertTrue(texts(window(paper)).contains("海报已保存至手机相册"));
        host.tap("知道了");
        // the QR code's picture is saved too
        host.tap("shareQRCode");
        host.tap("tv_download_pic");
        File images = new File(Environment.getExternalStorageDirectory(), "BanBanCoach/Image");
        waitFor(images);
        assertEquals(1, images.list().length);
        host.tap("shareMeShare");
        host.tap("微信好友");
        assertTrue(sharedToWeChat());
        paper.finish();
        // The poster screen's list must show 411 once the poster screen is finished, and the
        // poster list 412 when it is reopened.
        assertTrue(texts(window(host.follow())).contains("411人使用"));
        enroll.finish();
        host.follow();
        assertTrue(texts(window(host.tap("招生海报"))).contains("412人使用"));
    }

    @Test
    public void materialWithoutPicturesHasNoneToDownload() throws Exception {
        host.launchSignedIn("13800000007", "Pass1007");
        Activity enroll = menu("招生素材");
        assertTrue(texts(window(enroll)).contains("城东驾校夜班"));
        host.tap("下载图片");
        // With no pictures, the download stops at this toast and writes no folder.
        assertEquals("没有素材图片可下载", ShadowToast.getTextOfLatestToast());
    }
}
