/*
 * Signs in and opens each home-tab screen by route or class name through signedInAt, then checks
 * the message list, the fail-factor count and the fastest-reply list. messages reads the
 * BaseQuickAdapter's data list itself, so read flags are checked as well as shown text. The count
 * and reply screens are driven by writing straight into their date and spinner text views and
 * tapping commit. The query then runs on whatever those views hold.
 */
package com.bribeno.coach.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribeno.coach.R;
import com.bribeno.coach.bean.PushMessageInfo;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.utils.DateUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * The home tab's message, fail-factor and fastest-reply screens, opened by their routes or names, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexScreensTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    private Activity signedInAt(String phone, String password, String route) throws Exception {
        host.launchSignedIn(phone, password);
        return host.open(route);
    }

    /**
     * The cast is unchecked because the adapter's item type is erased at run time.
     */
    @SuppressWarnings("unchecked")
    private static List<PushMessageInfo> messages(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView_message);
        return ((BaseQuickAdapter<PushMessageInfo, ?>) list.getAdapter()).getData();
    }

    @Test
    public void messageListShowsTheUsersMessagesAndMarksOneRead() throws Exception {
        Activity list = signedInAt("13800000002", "Pass1002", "/native/message");
        assertTrue(list instanceof PushMessageActivity);
        List<PushMessageInfo> shown = messages(list);
        // 13800000002 has three messages, and all start unread.
        assertEquals(3, shown.size());
        List<String> texts = Host.shown(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("消息", "考试安排待批复", "新版本发布", "系统维护通知")));
        assertTrue(shown.stream().allMatch(m -> m.getIsRead() == 0));
        assertTrue(host.tap(shown.get(0).getTitle()) instanceof PushMessageDetailActivity);
        host.current().finish();
        host.follow();
        // Back on the list, the first message's isRead must have become 1 after the detail was
        // opened.
        Host.settle();
        assertEquals(1, messages(host.current()).get(0).getIsRead());
    }

    @Test
    public void failFactorCountShowsTheFiguresOfTheDateRange() throws Exception {
        Activity count = signedInAt("13800000001", "Pass1001", "/native/fail_reason");
        assertTrue(count instanceof FactorCountActivity);
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);
        // toYYmmDD formats both ends, making a seven-day range that ends today.
        String today = DateUtil.toYYmmDD(Calendar.getInstance().getTime());
        ((TextView) count.findViewById(R.id.count_tv_begindate)).setText(DateUtil.toYYmmDD(weekAgo.getTime()));
        ((TextView) count.findViewById(R.id.count_tv_enddate)).setText(today);
        List<String> texts = Host.shown(host.tap("count_commit"));
        assertTrue(texts.toString(), texts.contains("倒车入库：车身出线"));
        assertTrue(texts.contains("侧方停车：车轮轧道路边缘线"));
        // The code has no date-order check: an end before the start finds no exam and shows no row.
        ((TextView) count.findViewById(R.id.count_tv_begindate)).setText(today);
        ((TextView) count.findViewById(R.id.count_tv_enddate)).setText(DateUtil.toYYmmDD(weekAgo.getTime()));
        // Lets 1.1 seconds pass so the second commit tap lands more than a second after the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(Host.shown(host.tap("count_commit")).contains("倒车入库：车身出线"));
    }

    @Test
    public void fastestReplyListsTheLatestDayThenWhatIsPicked() throws Exception {
        Activity replies = signedInAt("13800000001", "Pass1001", "com.bribeno.coach.ui.index.FastestReplyActivity");
        RecyclerView list = replies.findViewById(R.id.recycler_view);
        // The list starts with two items, before any car type or site is picked.
        assertEquals(2, list.getAdapter().getItemCount());
        ((TextView) replies.findViewById(R.id.nice_spinner_cartype)).setText("C2");
        ((TextView) replies.findViewById(R.id.nice_spinner_site)).setText("车管所理论考场");
        host.tap("fr_commit");
        // Writing C2 and 车管所理论考场 into the spinners and committing leaves one row, which shows
        // 40/60.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Host.shown(replies).contains("40/60"));
    }
}
