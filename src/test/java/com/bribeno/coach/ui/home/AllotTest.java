/*
 * Signs in as 13800000001 and checks where the home tab's counters and its tv_qualified_more link
 * lead, then checks the new students screen and its call icon. back() finishes the current
 * activity and returns what follow() hands back, so each counter is tapped from the home screen.
 * The call check walks up from a student's name view until a parent holds the iv_allot_call icon.
 * It clicks that icon and reads the started intent from the application's shadow.
 */
package com.bribeno.coach.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.bribeno.coach.R;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.ui.more.QualifiedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The home tab's counters and 教练小结 lead to their screens; the new students list and its call
 * action, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AllotTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    private Activity back() throws Exception {
        host.current().finish();
        return host.follow();
    }

    @Test
    public void homeCountersAndSummaryLeadToTheirScreens() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        assertTrue(host.tap("批复学员") instanceof ReplyStudentActivity);
        back();
        assertTrue(host.tap("新分配学员") instanceof AllotActivity);
        back();
        Activity summary = host.tap("tv_qualified_more");
        assertTrue(summary instanceof QualifiedActivity);
        List<String> texts = Host.shown(summary);
        // The summary must show the month's pass-count label and 张伟, the name this account signs
        // in as.
        assertTrue(texts.toString(), texts.contains("本月合格人数") && texts.contains("张伟"));
    }

    @Test
    public void newStudentsAreListedAndARowCallsTheStudent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.phoneCalls();
        host.launchSignedIn("13800000001", "Pass1001");
        Activity allot = host.open("/native/allot");
        List<String> texts = Host.shown(allot);
        // The list's title and three of the coach's new students must all show.
        assertTrue(texts.toString(), texts.containsAll(List.of("新分配学员", "陈晨", "刘洋", "黄丽")));
        // 郑爽 must not be among this coach's new students.
        assertFalse(texts.contains("郑爽"));
        View row = Host.find(allot, "陈晨");
        // Climbs ancestors from the name's text view until one contains the call icon, which is
        // taken as the row holding that name.
        while (row.findViewById(R.id.iv_allot_call) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_allot_call).performClick();
        Host.settle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialled belongs to the tapped row's student.
        assertEquals("tel:13900000001", call.getDataString());
    }
}
