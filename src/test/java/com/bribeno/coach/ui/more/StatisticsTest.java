/*
 * Checks the statistics screens under several accounts: the find tab's pass rates with month
 * stepping, the route-only enrolment list and its empty tip, and the operation report list that
 * opens a report addressed by role. It also checks the wait-value warnings by coach and by group
 * with their call buttons. Each test signs in its own account after a fresh device. The warning
 * tests read the started ACTION_CALL intents after Host.phoneCalls, and the group test drives the
 * type picker wheel with touch events.
 */
package com.bribeno.coach.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bribeno.coach.R;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.ui.index.ReportTableActivity;
import com.bribeno.coach.utils.DatePicker.PickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The statistics screens against the stand-in: the pass rates from the find menu 合格率, and the
 * ones nothing in the code opens (reached by route): enrolment this month, the operation reports
 * and the wait-value warnings by coach and by group.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    @Test
    public void passRatesFromTheFindMenuPageBackByMonth() throws Exception {
        host.launchSignedIn("13800000002", "Pass1002");
        host.tap("layout_find");
        Activity rates = host.tap("合格率");
        assertTrue(rates instanceof QualifiedActivity);
        assertTrue(Host.shown(rates).toString(), Host.shown(rates).containsAll(List.of("本月合格人数", "全程", "张伟")));
        TextView month = rates.findViewById(R.id.tv_time);
        // The label ends with (本月) only for the current month.
        assertTrue(month.getText().toString().endsWith("(本月)"));
        for (int i = 0; i < 3; i++) {
            // Three taps of iv_left step three months back, with Host.settle after each tap rather
            // than once at the end.
            rates.findViewById(R.id.iv_left).performClick();
            Host.settle();
        }
        assertFalse(month.getText().toString().endsWith("(本月)"));
        // Three months back, the rates read 0/0, and the label no longer carries (本月).
        assertTrue(Host.shown(rates).toString(), Host.shown(rates).contains("0/0"));
    }

    @Test
    public void enrolmentThisMonthListsTheCoachsRecruits() throws Exception {
        host.launchSignedIn("13800000007", "Pass1007");
        Activity list = host.open("/native/admissions_statistics");
        assertTrue(list instanceof RecruitStudentStatisticalActivity);
        List<String> texts = Host.shown(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("招生统计", "何静", "已受理", "C1普通班", "0天")));
        // Recruits of other coaches do not appear in this coach's list.
        assertFalse(texts.contains("谢飞") || texts.contains("许诺"));
    }

    @Test
    public void enrolmentWithNoRecruitShowsItsTip() throws Exception {
        host.launchSignedIn("13800000006", "Pass1006");
        // An account with no recruits gets the empty-state tip instead of rows.
        assertTrue(Host.shown(host.open("/native/admissions_statistics")).contains("没有招生数"));
    }

    @Test
    public void operationDataListsTheRolesReportsAndOpensOne() throws Exception {
        host.launchSignedIn("13800000002", "Pass1002");
        Activity list = host.open("/native/operation_data");
        assertTrue(list instanceof ReportCenterActivity);
        assertTrue(Host.shown(list).toString(), Host.shown(list).containsAll(List.of("运营数据", "综合合格率")));
        Activity report = host.tap("综合合格率");
        assertTrue(report instanceof ReportTableActivity);
        // The reportUrl extra carries RoleId=2, the group-leader account's role, so the opened
        // report depends on the signed-in role.
        assertEquals("https://coach.drivingapp.example/ui/h5/report?RoleId=2", report.getIntent().getStringExtra("reportUrl"));
    }

    @Test
    public void coachWarningsShowATabPerTypeWithTheWaitingStudents() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        Activity warn = host.open("/native/wait_value_warning_coach");
        assertTrue(warn instanceof WaitWarnCoachActivity);
        List<String> texts = Host.shown(warn);
        assertTrue(texts.toString(), texts.containsAll(List.of("等待值预警", "科目二", "科目三", "吴昊", "5天")));
        assertFalse(texts.contains("陈晨"));
        Host.phoneCalls();
        Host.find(warn, "iv_call").performClick();
        Host.settle();
        int calls = 0;
        // Drains every started intent and counts only ACTION_CALL ones, so other activity starts
        // are ignored and the queue ends empty.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CALL.equals(i.getAction())) calls++;
        }
        // the tab on screen dials, the tab beside it does not; the home tab's own handler takes every call too
        assertEquals(2, calls);
    }

    @Test
    public void groupWarningsFollowThePickedTypeAndCallAStudent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.phoneCalls();
        host.launchSignedIn("13800000002", "Pass1002");
        Activity warn = host.open("/native/wait_value_warning_group");
        assertTrue(warn instanceof WaitWarnGroupActivity);
        assertTrue(Host.shown(warn).toString(), Host.shown(warn).containsAll(List.of("张伟", "科目二", "暂无数据")));
        host.tap("ll_type");
        // The type picker opens in a window found through Host.window. Its PickerView holds the
        // choices in getmDataList.
        PickerView wheel = Host.window(warn).findViewById(R.id.item);
        // The wheel is moved to 科目三 by its index. A DOWN and then an UP touch at the same instant
        // and point are dispatched to it, as a tap, before the query is tapped.
        wheel.setSelected(wheel.getmDataList().indexOf("科目三"));
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        host.tap("tv_textQuery");
        assertTrue(Host.shown(warn).toString(), Host.shown(warn).containsAll(List.of("科目三", "吴昊", "5天")));
        Host.find(warn, "iv_call").performClick();
        Host.settle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the number of the student listed after the 科目三 query.
        assertEquals("tel:13900000004", call.getDataString());
    }
}
