/*
 * homeAs either launches from the splash screen without signing in, when phone is null, or signs
 * in with the given account. It then lets the main looper settle and returns the texts shown on
 * the main screen. The tests check which labels are present or absent for the inner coach, outer
 * coach and guest accounts, and one taps the find tab to read its menu groups.
 */
package com.bribeno.coach.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bribeno.coach.event.ReloadEvent;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.utils.AppUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The home and find tabs for each kind of user: the main screen exchanges the stored student
 * token for the coach's profile, as after a sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    private List<String> homeAs(String phone, String password) throws Exception {
        // A null phone means a guest: the splash path is taken and the password is not used.
        Activity main = phone == null ? host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class))
                : host.launchSignedIn(phone, password);
        // Settling lets the work the main screen started finish before the texts are read, so
        // greetings and counters are already in place.
        Host.settle();
        return Host.shown(main);
    }

    @Test
    public void innerCoachSeesCountersAndModules() throws Exception {
        List<String> texts = homeAs("13800000001", "Pass1001");
        assertTrue(texts.toString(), texts.contains("您好，张伟教练"));
        assertTrue(texts.contains("当天约车"));
        assertTrue(texts.contains("消息通知"));
        // Absence is checked as well: the inner coach must not see the outer coach's income
        // counter.
        assertFalse(texts.contains("今日收入"));
    }

    @Test
    public void outerCoachSeesIncomeAndRecruitCounters() throws Exception {
        List<String> texts = homeAs("13800000009", "Pass1009");
        assertTrue(texts.toString(), texts.contains("今日收入"));
        assertTrue(texts.contains("月度招生"));
        assertFalse(texts.contains("当天约车"));
    }

    @Test
    public void guestSeesTheSignInPromptAndSignOutReturnsToIt() throws Exception {
        assertTrue(homeAs(null, null).contains("您好，请先登录"));
        // The same test signs in after the guest run, so the greeting must change once an account
        // is signed in.
        List<String> signedIn = homeAs("13800000002", "Pass1002");
        assertFalse(signedIn.contains("您好，请先登录"));
        // What the app does when the server ends the session.
        AppUtil.clearInfo(RuntimeEnvironment.getApplication());
        // The event is posted after the stored info is cleared, so the reload finds no user, and
        // settle lets it run before the current activity's texts are read.
        EventBus.getDefault().post(new ReloadEvent(true));
        Host.settle();
        assertTrue(Host.shown(host.current()).contains("您好，请先登录"));
    }

    @Test
    public void findTabShowsTheUsersMenuGroups() throws Exception {
        homeAs("13800000001", "Pass1001");
        // Tapping layout_find returns the activity shown after the tap, and its texts then include
        // the find tab's groups.
        List<String> texts = Host.shown(host.tap("layout_find"));
        assertTrue(texts.toString(), texts.contains("教学工具"));
        assertTrue(texts.contains("招生工具"));
        assertTrue(texts.contains("灯光模拟"));
    }
}
