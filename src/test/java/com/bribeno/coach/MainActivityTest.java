/*
 * Robolectric tests of start-up. Each test launches SplashActivity through a Host, which follows
 * the activities the app starts, and then checks which tab fragment is visible. The isguided
 * preference decides whether the tutorial comes first: the tests either set it or leave it
 * cleared. SpUtils.mSp is reset before each test, so preferences from an earlier test do not carry
 * over.
 */
package com.bribeno.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bribeno.coach.event.SelectFragmentEvent;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.ui.FindFragment;
import com.bribeno.coach.ui.IndexFragment;
import com.bribeno.coach.ui.MeFragment;
import com.bribeno.coach.ui.MoneyFragment;
import com.bribeno.coach.ui.SplashActivity;
import com.bribeno.coach.ui.TutorialActivity;
import com.bribeno.coach.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own Host and activity
     * stack.
     */
    private final Host host = new Host();

    @Before
    public void freshPreferences() {
        SpUtils.mSp = null;
    }

    private Activity splash() throws Exception {
        return host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /**
     * Returns the class of the first fragment that is not hidden, or null when none exist or all
     * are hidden. The check relies on tabs being switched by hide and show.
     */
    private static Class<?> shownTab(Activity activity) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    @Test
    public void firstStartGoesThroughTheTutorialToTheHomeTab() throws Exception {
        Activity tutorial = splash();
        assertTrue(tutorial instanceof TutorialActivity);
        ViewPager pager = tutorial.findViewById(R.id.vp_tutorial_viewPager);
        // Moves to the last page before tapping tutorial_start, the step a user takes to finish
        // the tutorial.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        Activity main = host.tap("tutorial_start");
        assertTrue(main instanceof MainActivity);
        assertTrue(SpUtils.getBoolean(main, "isguided", false));
        assertEquals(IndexFragment.class, shownTab(main));
    }

    @Test
    public void laterStartGoesStraightToTheMainScreen() throws Exception {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "isguided", true);
        Activity main = splash();
        assertTrue(main instanceof MainActivity);
        assertEquals(IndexFragment.class, shownTab(main));
    }

    @Test
    public void selectFragmentEventShowsEachTab() throws Exception {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "isguided", true);
        Activity main = splash();
        Class<?>[] tabs = {IndexFragment.class, FindFragment.class, MoneyFragment.class, MeFragment.class};
        // The index runs from 1 to 4, so the event number is the tab's position counted from one.
        // For example, index 2 must show tabs[1], which is FindFragment.
        for (int index = 1; index <= tabs.length; index++) {
            EventBus.getDefault().post(new SelectFragmentEvent(index));
            // Runs pending main-looper work, so any tab change posted there has happened before
            // the check.
            Host.settle();
            assertEquals(tabs[index - 1], shownTab(main));
        }
    }
}
