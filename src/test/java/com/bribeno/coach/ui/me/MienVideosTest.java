/*
 * Covers the coach's style page, the video list, player and upload, the students' comment list and
 * the mini-program page, each reached from the 我的 tab by the row helper. Every test signs in as
 * account 13800000001 on a fresh device, taps a row by its text and checks the texts shown. The
 * photo test samples the uploaded picture's middle pixel to confirm the picked colour survives
 * upload. The drag test reads the grid's ItemTouchHelper callback by reflection and calls onMove
 * directly.
 */
package com.bribeno.coach.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bribeno.coach.adapter.MienPhotoAdapter;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.host.Server;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The 我的 tab's coach style, videos (list, play, upload), students' comments and mini-program rows, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MienVideosTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own Host.
     */
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    /**
     * Later calls in a test act on the screen this opens through host, and the returned list is
     * only that screen's texts.
     */
    private List<String> row(String text) throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        host.tap("layout_mine");
        return Host.shown(host.tap(text));
    }

    @Test
    public void styleShowsAndKeepsAnEdit() throws Exception {
        assertTrue(row("教练风采").contains("耐心细致，安全第一"));
        host.type("etSign", "周末也可约课");
        host.tap("发布");
        Host.settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // A successful publish closes the style screen, so following must not land on
        // MienActivity.
        assertFalse(host.follow() instanceof MienActivity);
        // Reopening the row checks that the edit was kept, not only drawn.
        assertTrue(Host.shown(host.tap("教练风采")).contains("周末也可约课"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAddedPhotoIsPublishedAsPicked() throws Exception {
        row("教练风采");
        host.tap("添加照片");
        host.tap("从相册选择");
        host.answer(Color.RED);
        host.tap("完成");
        host.tap("发布");
        Host.settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        host.follow();
        // getTemp holds the photo URLs. The account starts with two, so the new upload is the
        // third, at index 2.
        List<String> photos = ((MienPhotoAdapter) ((RecyclerView) Host.find(host.tap("教练风采"), "rvPhoto")).getAdapter()).getTemp();
        assertEquals(photos.toString(), 3, photos.size());
        // the new tile shows the picture picked, as uploaded
        int middle = Server.middle(photos.get(2));
        // Red above 200 with green and blue below 60 tells the picked red apart from the other
        // test colours, as in 0xffff0000.
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 200 && Color.green(middle) < 60 && Color.blue(middle) < 60);
    }

    @Test
    public void theAddTileDraggedOntoAPhotoMovesNothing() throws Exception {
        row("教练风采");
        RecyclerView grid = (RecyclerView) Host.find(host.current(), "rvPhoto");
        ItemTouchHelper.Callback drag = null;
        // ItemTouchHelper adds itself to the RecyclerView as an item decoration when attached, so
        // it is found among the decorations.
        for (int i = 0; i < grid.getItemDecorationCount(); i++) {
            if (grid.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // mCallback is private, so reflection with setAccessible is needed; if no helper
                // is found, drag stays null and onMove fails.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                drag = (ItemTouchHelper.Callback) callback.get(grid.getItemDecorationAt(i));
            }
        }
        List<String> photos = ((MienPhotoAdapter) grid.getAdapter()).getTemp();
        List<String> before = new ArrayList<>(photos);
        // The add tile sits after the photos at position photos.size(), for example 2 with two
        // photos. Dragging it onto position 0 must return false.
        assertFalse(drag.onMove(grid, grid.findViewHolderForAdapterPosition(photos.size()), grid.findViewHolderForAdapterPosition(0)));
        // before is a copy taken ahead of the drag, so the two lists being equal shows that the
        // order did not change.
        assertEquals(before, photos);
    }

    @Test
    public void emptySignatureIsRejected() throws Exception {
        row("教练风采");
        host.type("etSign", "");
        // An empty signature keeps the style screen in front after 发布.
        assertTrue(host.tap("发布") instanceof MienActivity);
        assertEquals("请输入个性签名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videosAreListedAndOnePlays() throws Exception {
        List<String> texts = row("我的视频");
        // A video under review shows 审核中, and one title must not be listed.
        assertTrue(texts.toString(), texts.containsAll(List.of("倒车入库讲解", "侧方停车示范", "审核中")) && !texts.contains("科目三路考要点"));
        Activity player = host.tap("倒车入库讲解");
        assertTrue(player instanceof VideoPlayerActivity);
        texts = Host.shown(player);
        assertTrue(texts.toString(), texts.containsAll(List.of("倒车入库讲解", "31", "侧方停车示范")));
    }

    @Test
    public void anUploadedVideoIsListed() throws Exception {
        row("我的视频");
        UploadActivity upload = (UploadActivity) host.tap("上传视频");
        host.type("etTitle", "直角转弯");
        host.tap("flUpload");
        host.tap("拍摄");
        // the camera app records the video where it was asked to
        File video = new File(upload.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[2048]);
        host.answer(video);
        host.tap("发布");
        Host.settle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The upload screen closes on success and follow lands on the video list. The second
        // settle lets the list reload before its texts are read.
        Activity list = host.follow();
        Host.settle();
        List<String> texts = Host.shown(list);
        assertTrue(texts.toString(), list instanceof VideoListActivity && texts.containsAll(List.of("直角转弯", "倒车入库讲解")));
    }

    @Test
    public void studentsCommentsAreListed() throws Exception {
        List<String> texts = row("评价列表");
        // 没有更多了 marks the end of the list, and one comment must be absent.
        assertTrue(texts.toString(), texts.containsAll(List.of("教练很有耐心，讲解清楚", "练车时间安排合理", "耐心", "没有更多了")));
        assertFalse(texts.contains("路考技巧讲得透彻"));
    }

    @Test
    public void miniProgramShowsItsEnrolment() throws Exception {
        List<String> texts = row("小程序分销");
        assertTrue(texts.toString(), texts.containsAll(List.of("打开小程序", "2020年3月份", "张三")));
        // the QR code's fixed address reaches the stand-in through the host's proxy setting
        host.tap("miniQRCode");
        host.tap("tv_download_pic");
        // Up to 20 settles are run until any toast appears, and then its text is checked.
        for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) Host.settle();
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
        // Exactly one file must end up in BanBanCoach/Image, the saved QR picture.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "BanBanCoach/Image").list().length);
    }
}
