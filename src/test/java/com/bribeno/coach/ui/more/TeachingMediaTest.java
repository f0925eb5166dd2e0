/*
 * Checks the teaching video screens. The multimedia screen, reached by route, lists the school's
 * videos, and tv_more opens the list split into two subject tabs. A video's detail loads its file
 * in a WebView and counts visits. The find tab's 教学视频 menu lists marketing videos, or signs out on
 * a rejected token. fresh grants RECORD_AUDIO before any screen opens. tab reads the
 * AudioListFragment instances in fragment-manager order: index 0 holds the subject-two videos and
 * 1 the subject-three ones.
 */
package com.bribeno.coach.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bribeno.coach.R;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.ui.login.LoginActivity;
import com.bribeno.coach.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The teaching videos: the multimedia screen, its subject tabs, a video's detail with its click
 * count, and the find tab's marketing videos, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachingMediaTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** The texts of the subject tab at index (both tabs stay alive side by side). */
    private static List<String> tab(Activity list, int index) {
        // index counts only AudioListFragment instances, so both tabs must already have views when
        // this is called.
        return Host.texts(((FragmentActivity) list).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AudioListFragment).toList().get(index).getView());
    }

    @Test
    public void multimediaScreenShowsTheSchoolsVideosAndMoreOpensTheSubjectTabs() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        Activity av = host.open("/native/multimedia_teach");
        List<String> texts = Host.shown(av);
        assertTrue(texts.toString(), texts.containsAll(List.of("视频语音", "倒车入库要领", "侧方停车", "坡道定点停车与起步", "夜间灯光使用", "03:20")));
        // Another school's video is absent from this school's screen.
        assertFalse(texts.contains("城东考场科目二路线"));
        Activity list = host.tap("tv_more");
        assertTrue(list instanceof AudioListActivity);
        assertTrue(tab(list, 0).toString(), tab(list, 0).containsAll(List.of("倒车入库要领", "侧方停车", "坡道定点停车与起步")));
        assertFalse(tab(list, 0).contains("夜间灯光使用"));
        assertTrue(tab(list, 1).toString(), tab(list, 1).contains("夜间灯光使用"));
    }

    @Test
    public void aVideoOpensItsDetailAndEachVisitCountsAClick() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        host.open("/native/multimedia_teach");
        Activity detail = host.tap("侧方停车");
        assertTrue(detail instanceof AudioDetailActivity);
        List<String> texts = Host.shown(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("侧方停车", "车身距库边三十厘米再回正")));
        assertEquals("https://coach.drivingapp.example/files/km2-cefang.mp4",
                shadowOf((WebView) detail.findViewById(R.id.wb_web)).getLastLoadedUrl());
        detail.finish();
        host.follow();
        // The looper is advanced 1100 ms between the two visits, before the second tap on the same
        // list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Activity again = host.tap("侧方停车");
        // The first visit's click is counted by the time of the second (96 in the data).
        long hits = Long.parseLong(((TextView) again.findViewById(R.id.tv_hits)).getText().toString());
        // The check is at least one more than the data's count. Using >= leaves room for the
        // second visit's own click to be counted as well.
        assertTrue("hits " + hits, hits >= 97);
    }

    @Test
    public void aSchoolWithNoSubjectThreeVideosShowsTheEmptyTab() throws Exception {
        // This account's school has subject-two videos only.
        host.launchSignedIn("13800000007", "Pass1007");
        host.open("/native/multimedia_teach");
        Activity list = host.tap("tv_more");
        assertTrue(tab(list, 0).toString(), tab(list, 0).contains("城东考场科目二路线"));
        assertTrue(tab(list, 1).toString(), tab(list, 1).contains("暂无数据"));
        // Opening the list with an empty subject-three tab leaves 没有更多了 as the latest toast.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findTabTeachingVideoMenuListsTheMarketingVideos() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        host.tap("layout_find");
        Activity videos = host.tap("教学视频");
        assertTrue(videos instanceof TeachVideoActivity);
        List<String> texts = Host.shown(videos);
        assertTrue(texts.toString(), texts.containsAll(List.of("营销视频管理", "三分钟了解学车流程", "3:05", "VIP班一对一教学", "1:35")));
    }

    @Test
    public void anExpiredLoginOnTheMarketingVideosSignsOut() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        host.tap("layout_find");
        // Overwriting the stored STU_TOKEN with a rejected value makes the marketing-video request
        // fail as an expired login, which ends on LoginActivity instead of the video list.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "STU_TOKEN", "expired");
        Activity shown = host.tap("教学视频");
        assertTrue(shown.getClass().getName(), shown instanceof LoginActivity);
    }
}
