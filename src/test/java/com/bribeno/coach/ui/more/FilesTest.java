/*
 * Checks the school documents screens reached by route. The list splits documents into tabs by
 * whether the signed-in coach has read them, and opening one shows its detail and moves it to the
 * read tab. An attachment tapped in the detail downloads into storage and opens through a content
 * URI. The tab helper picks the FileListFragment instances in fragment-manager order and reads
 * their views' texts, so all three tabs must exist at once. The list is read again after the
 * detail is finished and Host.follow is called.
 */
package com.bribeno.coach.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.bribeno.coach.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The school's documents: the list by read state, a document's detail, and an attachment
 * downloaded from the stand-in and opened.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    /** The texts of the tab at index: 0 全部, 1 未阅读, 2 已阅读 (all three stay alive). */
    private static List<String> tab(Activity list, int index) {
        // index counts only FileListFragment instances. Index 2 throws IndexOutOfBoundsException
        // if fewer than three tabs have been created.
        return Host.texts(((FragmentActivity) list).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FileListFragment).toList().get(index).getView());
    }

    @Test
    public void documentsAreListedByReadStateAndReadingOneMovesIt() throws Exception {
        // This account has read neither document, so both appear under all and under unread.
        host.launchSignedIn("13800000001", "Pass1001");
        Activity list = host.open("/native/file_viewer");
        assertTrue(tab(list, 0).toString(), tab(list, 0).containsAll(List.of("关于规范教学行为的通知", "夏季安全教学提醒")));
        assertFalse(tab(list, 0).contains("城东驾校考勤制度"));
        assertTrue(tab(list, 1).toString(), tab(list, 1).containsAll(List.of("关于规范教学行为的通知", "夏季安全教学提醒")));
        // With nothing read yet, the read tab shows only the empty-list text.
        assertTrue(tab(list, 2).toString(), tab(list, 2).contains("暂无数据"));
        Activity detail = host.tap("关于规范教学行为的通知");
        assertTrue(detail instanceof FileDetailActivity);
        List<String> texts = Host.shown(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("文件内容", "关于规范教学行为的通知", "示范驾校〔2024〕12号", "教学规范.pdf", "课时安排.xls")));
        detail.finish();
        host.follow();
        // The read tab is checked on the same list activity, without reopening the screen, so the
        // move from unread to read must show there.
        assertTrue(tab(list, 2).toString(), tab(list, 2).contains("关于规范教学行为的通知"));
        assertFalse(tab(list, 1).contains("关于规范教学行为的通知"));
    }

    @Test
    public void anAttachmentDownloadsIntoStorageAndOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The write permission is granted before sign-in, so it is already held when the
        // attachment is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The group leader, who read the document before: reading it again changes no other test's list.
        host.launchSignedIn("13800000002", "Pass1002");
        host.open("/native/file_viewer");
        Activity detail = host.tap("关于规范教学行为的通知");
        host.tap("教学规范.pdf");
        // The start toast is checked right after the tap, before Host.settle. The completion text
        // in the detail is checked only after settling.
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        Host.settle();
        assertTrue(Host.shown(detail).contains("附件下载完成"));
        Host.find(detail, "tv_open").performClick();
        Host.settle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // shared through the file provider, as a file: address would throw from Android 7
        assertEquals("content", open.getData().getScheme());
        // The last path segment is the attachment name prefixed with 1 (教学规范.pdf becomes
        // 1教学规范.pdf), so the saved file does not carry the bare attachment name.
        assertEquals("1教学规范.pdf", open.getData().getLastPathSegment());
        // Reading the URI through the content resolver shows that the file was written and that
        // the provider serves it. The bytes, decoded as UTF-8, must equal the downloaded body
        // exactly.
        try (InputStream in = app.getContentResolver().openInputStream(open.getData())) {
            assertEquals("stand-in file /files/教学规范.pdf", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
