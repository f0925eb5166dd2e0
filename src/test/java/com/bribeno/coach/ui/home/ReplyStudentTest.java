/*
 * Checks the exam-arrangement lists for three accounts and the fail-factor input reached from a
 * row. Lists are filtered by writing the date and subject views directly or typing a name, then
 * pressing search. Results are read through the shown texts and the RecyclerView adapter's item
 * count. rowMenu builds a SwipeMenuBridge by reflection and hands it to the listener kept in
 * SwipeRecyclerView's private field. The fail-factor test saves through the input screen and opens
 * the same row again to confirm what was kept.
 */
package com.bribeno.coach.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribeno.coach.R;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.utils.DateUtil;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * The exam-arrangement (reply) lists and the fail-factor input, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyStudentTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    /** A row's swipe-menu item, as the list's menu listener receives it (the code creates no menu to swipe open). */
    private Activity rowMenu(Activity list, int row) throws Exception {
        // Controller is loaded by name and implemented by a dynamic proxy that returns null from
        // each method, which is enough for the bridge's constructor here.
        Class<?> controller = Class.forName("com.yanzhenjie.recyclerview.Controller");
        Object menu = Proxy.newProxyInstance(controller.getClassLoader(), new Class<?>[]{controller}, (p, m, a) -> null);
        Field listener = SwipeRecyclerView.class.getDeclaredField("mOnItemMenuClickListener");
        listener.setAccessible(true);
        ((OnItemMenuClickListener) listener.get(list.findViewById(R.id.recyclerView_reply))).onItemClick(
                (SwipeMenuBridge) SwipeMenuBridge.class.getConstructor(controller, int.class, int.class).newInstance(menu, SwipeRecyclerView.RIGHT_DIRECTION, 0), row);
        // The activity the menu item starts is what follow() returns.
        return host.follow();
    }

    @Test
    public void pendingRepliesCounterOpensTheCoachsArrangementsFilteredBySubjectAndDate() throws Exception {
        List<String> home = Host.shown(host.launchSignedIn("13800000001", "Pass1001"));
        // The home counter is the text just before its 批复学员 label, so indexOf minus one reads it:
        // 2, matching the two rows the list has below.
        assertEquals(home.toString(), "2", home.get(home.indexOf("批复学员") - 1));
        Activity list = host.tap("批复学员");
        assertTrue(list instanceof ReplyStudentActivity);
        List<String> texts = Host.shown(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("科目二", "黄丽", "刘洋", "南山考场")));
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recyclerView_reply)).getAdapter().getItemCount());
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);
        ((TextView) list.findViewById(R.id.tv_startTime)).setText(DateUtil.dateToString(weekAgo.getTime()));
        ((TextView) list.findViewById(R.id.tv_type)).setText("科目三");
        texts = Host.shown(host.tap("btn_search"));
        assertTrue(texts.toString(), texts.contains("韩雪"));
        assertFalse(texts.contains("黄丽"));
    }

    @Test
    public void aNameWithNoArrangementShowsTheEmptyView() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        // 陈晨 is one of this coach's new students in AllotTest but has no arrangement, so the
        // search must end at the empty view.
        host.open("/native/reply_stu");
        host.type("et_search_content", "陈晨");
        List<String> texts = Host.shown(host.tap("btn_search"));
        assertTrue(texts.contains("暂无数据"));
        assertFalse(texts.toString(), texts.contains("黄丽") || texts.contains("刘洋"));
    }

    @Test
    public void failFactorsSubmittedShowWhenTheExamIsOpenedAgain() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        Activity list = host.open("/native/reply_stu");
        Activity input = rowMenu(list, 1);
        assertTrue(input instanceof FailFactorInputActivity);
        assertTrue(Host.shown(input).containsAll(List.of("刘洋", "科目：科目二", "请选择")));
        host.tap("tv_save");
        // Saving before any factor is picked stays on the screen and only shows this toast.
        assertEquals("请先选择不合格因素", ShadowToast.getTextOfLatestToast());
        host.tap("sp_content");
        // performItemClick picks from the spinner's popup list by position.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        // the row's second pick replaces its first
        host.tap("sp_content");
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(2);
        host.type("et_remark", "侧方停车压线");
        // Lets 1.1 seconds pass so the save tap lands more than a second after the previous tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // A successful save returns to the list activity.
        assertTrue(host.tap("tv_save") instanceof ReplyStudentActivity);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        List<String> texts = Host.shown(rowMenu(list, 1));
        // The reopened row shows the 20201 factor and the typed remark; 20102 must not appear,
        // matching the second pick replacing the first.
        assertTrue(texts.toString(), texts.containsAll(List.of("20201-侧方停车：车轮轧道路边缘线", "侧方停车压线")));
        assertFalse(texts.toString(), texts.contains("20102-倒车入库：中途停车时间超过2秒"));
    }

    @Test
    public void replyByCoachPagesThePrincipalsSchoolAndSearches() throws Exception {
        host.launchSignedIn("13800000005", "Pass1005");
        // 13800000005 opens the by-coach screen, whose first page shows the count 8 and 冯磊.
        Activity list = host.open("/native/reply_stu_coach");
        assertTrue(list instanceof ReplyStudentByCoachActivity);
        List<String> texts = Host.shown(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("8", "冯磊")));
        EditText name = list.findViewById(R.id.et_stu_name);
        name.setText("13900000005");
        // Searching by a phone number narrows the list to one arrangement, 郑爽's, with the count 1.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle();
        texts = Host.shown(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("1", "郑爽")));
        assertFalse(texts.contains("冯磊"));
    }
}
