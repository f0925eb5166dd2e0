/*
 * Signs in as 13800000003 before each test, then opens the area screens by route, by class name or
 * by home menu text. Pager screens are read tab by tab. page() asks the ViewPager's
 * FragmentPagerAdapter for the fragment at an index and takes its view, so both tabs are checked
 * without swiping. The tests check the names on each tab and their absence from the other tab,
 * per-subject stock totals, and the range screen's default dates.
 */
package com.bribeno.coach.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bribeno.coach.R;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The area leader's screens (roleId 3, area 12): stock students, enrolment by coach and by store,
 * and the recruitment range screen, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaScreensTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
        // Signing in here makes every test start on the home screen as this account.
        host.launchSignedIn("13800000003", "Pass1003");
    }

    /** One tab's page of a pager screen. */
    private static View page(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.vp_context);
        // Relies on getItem handing back the fragment already attached, since its view is read for
        // its texts.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Types a name and searches with the keyboard's search key. */
    private void search(String name) throws Exception {
        host.type("et_search_content", name);
        ((TextView) Host.find(host.current(), "et_search_content")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle();
    }

    @Test
    public void repertoryShowsEachSubjectsStockPerGroupAndSearchesByCoach() throws Exception {
        Activity stock = host.open("/native/repertory_stu");
        assertTrue(stock instanceof RepertoryActivity);
        assertTrue(Host.shown(stock).containsAll(List.of("库存学员", "科目二", "科目三")));
        View two = page(stock, 0), three = page(stock, 1);
        assertTrue(Host.texts(two).toString(), Host.texts(two).containsAll(List.of("王芳", "学长")));
        // tvTotal gives each subject's stock count: 3 on the 科目二 tab and 1 on the 科目三 tab.
        assertEquals("3", text(two, R.id.tvTotal));
        assertEquals("1", text(three, R.id.tvTotal));
        search("孙杰");
        // After the search, tapping 王芳 must leave the first tab showing 孙杰 with the 教练 label.
        host.tap("王芳");
        assertTrue(Host.texts(two).toString(), Host.texts(two).containsAll(List.of("孙杰", "教练")));
    }

    @Test
    public void coachEnrolmentMenuShowsTheAreasStaffWhoRecruitedOrNot() throws Exception {
        Activity coaches = host.tap("教练员招生");
        assertTrue(coaches instanceof CoachStuByAreaActivity);
        // Tab 0 holds staff who recruited and tab 1 those who did not; each name is checked on one
        // tab and checked absent from the other.
        List<String> recruited = Host.texts(page(coaches, 0)), not = Host.texts(page(coaches, 1));
        assertTrue(recruited.toString(), recruited.containsAll(List.of("孙杰", "教练")));
        assertFalse(recruited.contains("钱琳"));
        assertTrue(not.toString(), not.containsAll(List.of("钱琳", "客服")));
        assertFalse(not.contains("孙杰"));
    }

    @Test
    public void storeEnrolmentMenuShowsTheAreasStoresThatEnrolledOrNot() throws Exception {
        Activity stores = host.tap("门店招生");
        assertTrue(stores instanceof StoreStuByAreaActivity);
        List<String> enrolled = Host.texts(page(stores, 0)), not = Host.texts(page(stores, 1));
        assertTrue(enrolled.toString(), enrolled.contains("罗湖门店"));
        // 龙岗门店 is expected only on the not-enrolled tab. 福田门店 is checked absent from the enrolled
        // tab, and the other tab is not checked for it.
        assertFalse(enrolled.contains("龙岗门店") || enrolled.contains("福田门店"));
        assertTrue(not.toString(), not.contains("龙岗门店"));
        assertFalse(not.contains("罗湖门店"));
    }

    @Test
    public void recruitSituationShowsItsDefaultRange() throws Exception {
        Activity recruit = host.open("com.bribeno.coach.ui.home.RecruitSituationActivity");
        List<String> texts = Host.shown(recruit);
        // The default range's ends come from DateUtil.lastMonth26() and thisMonth25() at run time,
        // so the check does not depend on today's date.
        assertTrue(texts.toString(), texts.containsAll(List.of("招生情况", DateUtil.lastMonth26(), DateUtil.thisMonth25(), "查询")));
    }
}
