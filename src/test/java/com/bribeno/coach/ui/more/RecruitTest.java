/*
 * Checks the enrolment screens opened from home menus. The group-leader account sees its coaches
 * split between recruited and not-recruited pages, plus per-store enrolments. A coach account sees
 * its own month's recruits. page casts the pager's adapter to FragmentPagerAdapter and reads the
 * texts of getItem(index)'s view, with index 0 for 已招生 and 1 for 未招生.
 */
package com.bribeno.coach.ui.more;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bribeno.coach.R;
import com.bribeno.coach.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/**
 * Enrolment by coach and by store for a group leader (roleId 2) through the home menus, and the
 * coach's 本月招生, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    private static List<String> page(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.vp_context);
        return Host.texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView());
    }

    @Test
    public void coachEnrolmentMenuShowsEachOfTheGroupsCoachesUnderRecruitedOrNot() throws Exception {
        host.launchSignedIn("13800000002", "Pass1002");
        Activity coaches = host.tap("教练员招生");
        assertTrue(coaches instanceof CoachRecruitStuActivity);
        // Both pages are read once, before any assertion, and kept for the loop below.
        List<String> recruited = page(coaches, 0), not = page(coaches, 1);
        assertTrue(Host.shown(coaches).containsAll(List.of("已招生", "未招生")));
        for (String name : List.of("张伟", "李强")) {
            // Comparing the two contains results with != requires each coach to be on exactly one
            // page, whichever page that is.
            assertTrue(recruited + " " + not, recruited.contains(name) != not.contains(name));
        }
    }

    @Test
    public void storeEnrolmentMenuCountsTheGroupsEnrolmentsPerStore() throws Exception {
        host.launchSignedIn("13800000002", "Pass1002");
        Activity stores = host.tap("门店招生");
        assertTrue(stores instanceof StoreStuActivity);
        // On the 26th the screen opens on the period starting that day, before the fixture's enrolments.
        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 26) {
            host.tap("iv_left");
        }
        List<String> texts = Host.shown(stores);
        assertTrue(texts.toString(), texts.containsAll(List.of("门店招生", "福田门店")));
        // A store with no enrolment for this group is absent from the list.
        assertFalse(texts.contains("罗湖门店"));
    }

    @Test
    public void monthEnrolmentMenuListsTheCoachsOwnRecruits() throws Exception {
        host.launchSignedIn("13800000007", "Pass1007");
        Activity month = host.tap("本月招生");
        assertTrue(month instanceof MonthRecruitActivity);
        List<String> texts = Host.shown(month);
        // This coach's own recruit is listed, and another coach's recruit is not.
        assertTrue(texts.toString(), texts.contains("何静"));
        assertFalse(texts.contains("许诺"));
    }
}
