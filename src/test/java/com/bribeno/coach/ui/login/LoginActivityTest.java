/*
 * Each test starts as a guest. The setup clears the device, stores the agreement as accepted,
 * launches the splash screen and opens LoginActivity. Sign-in is driven through view ids, either
 * by password after switching with use_pw, or by SMS code. requestSms types the image captcha and
 * returns the SMS code, both read back with Server.issued. Success is judged by landing on
 * MainActivity and reading Infos.parserLoginData; failure by staying on LoginActivity with the
 * latest toast.
 */
package com.bribeno.coach.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bribeno.coach.MainActivity;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.host.Server;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.ui.SplashActivity;
import com.bribeno.coach.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in and password screens against the server stand-in, reached from the main screen as a
 * guest does.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Host host = new Host();

    @Before
    public void guestOnMainScreen() throws Exception {
        Host.freshDevice();
        // isAgreed is stored before the splash screen launches, as WebPagesTest also does.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "isAgreed", true);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertTrue(host.open(LoginActivity.class.getName()) instanceof LoginActivity);
    }

    private void signInByPassword(String phone, String password) throws Exception {
        host.tap("use_pw");
        host.type("ed_account", phone);
        host.type("edt_password", password);
        host.tap("btn_login");
    }

    /**
     * Asks for an SMS code behind the image captcha and returns the code sent.
     */
    private String requestSms(String phone) throws Exception {
        host.tap("rt_sms");
        // Server.issued gives the value the test server issued for that path, so the captcha is
        // typed without reading its image.
        host.type("et_input_code", Server.issued("/stub/captcha"));
        host.tap("tv_sure");
        // The SMS code is looked up by the phone number in the query.
        return Server.issued("/stub/sms?phone=" + phone);
    }

    @Test
    public void passwordSignInLandsOnTheMainScreenSignedIn() throws Exception {
        signInByPassword("13800000001", "Pass1001");
        assertTrue(host.current() instanceof MainActivity);
        assertEquals("张伟", Infos.parserLoginData().getCoachName());
        assertTrue(Host.shown(host.current()).contains("您好，张伟教练"));
        // the kept record, which pages also get, holds no password
        assertFalse(SpUtils.getString(RuntimeEnvironment.getApplication(), "userInfo", "").contains("Pass1001"));
    }

    @Test
    public void anUntickedAgreementKeepsAValidPasswordSignInBack() throws Exception {
        // This tap unticks the agreement box, so valid credentials are refused with the consent
        // toast.
        host.tap("img_agreement");
        signInByPassword("13800000001", "Pass1001");
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("请授权同意我们的隐私政策和用户服务协议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsSignInLandsOnTheMainScreenSignedIn() throws Exception {
        host.type("ed_account", "13800000009");
        host.type("et_sms", requestSms("13800000009"));
        host.tap("btn_login");
        assertTrue(host.current() instanceof MainActivity);
        assertEquals("13800000009", Infos.parserLoginData().getMobile());
    }

    @Test
    public void wrongPasswordAndEmptyPhoneStayWithTheCodesMessage() throws Exception {
        signInByPassword("13800000001", "wrong-password");
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // Switches to SMS mode; an empty phone stops the code request on LoginActivity with its
        // own toast.
        host.tap("use_sms");
        host.type("ed_account", "");
        host.tap("rt_sms");
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetPasswordThenSignInWithTheNewOne() throws Exception {
        assertTrue(host.tap("forgot_pw") instanceof FindPasswordActivity);
        host.type("et_userName", "13800000007");
        String code = requestSms("13800000007");
        host.type("et_sms", code);
        // Typing the code must move on to ResetPasswordActivity without a further tap.
        assertTrue(host.follow() instanceof ResetPasswordActivity);
        host.type("et_password", "NewPass77");
        host.type("et_confirm_password", "NewPass77");
        Activity back = host.tap("btn_yes");
        // The class name is the failure message, showing which screen was reached in place of the
        // login screen.
        assertTrue(back.getClass().getName(), back instanceof LoginActivity);
        signInByPassword("13800000007", "NewPass77");
        assertTrue(host.current() instanceof MainActivity);
        // The new password signs 13800000007 in as 孙杰.
        assertEquals("孙杰", Infos.parserLoginData().getCoachName());
    }
}
