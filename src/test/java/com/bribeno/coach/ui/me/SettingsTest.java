/*
 * Checks the 系统设置 and 关于我们 screens: the version and sign-out, the message switches saved and read
 * back, cancelling an account through the SMS check, the password-code screen, and what a guest
 * sees. Each test begins on a fresh device, and most reach settings through the settings helper.
 * The cancel test uses account 13800000007 and ends by showing that the account can no longer sign
 * in.
 */
package com.bribeno.coach.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribeno.coach.MainActivity;
import com.bribeno.coach.R;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.ui.SplashActivity;
import com.bribeno.coach.ui.login.UpdatePasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The 我的 tab's 系统设置 and 关于我们 rows and the screens behind them, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    /**
     * Signs in, switches to the 我的 tab and taps the 系统设置 row.
     */
    private Activity settings(String phone, String password) throws Exception {
        host.launchSignedIn(phone, password);
        host.tap("layout_mine");
        return host.tap("系统设置");
    }

    /** Whether each message type's switch shows open. */
    private static List<Boolean> switches(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        List<Boolean> open = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView check = list.getChildAt(i).findViewById(R.id.iv_check);
            open.add(shadowOf(check.getDrawable()).getCreatedFromResId() == R.mipmap.ic_check_open);
        }
        return open;
    }

    @Test
    public void settingsShowTheVersionAndSignOutLeavesAGuest() throws Exception {
        Activity settings = settings("13800000001", "Pass1001");
        assertTrue(settings instanceof SystemSettingActivity);
        assertTrue(Host.shown(settings).toString(), Host.shown(settings).containsAll(List.of("账户安全", "消息提醒设置", "用户服务协议", "当前版本（4.4.0）")));
        host.tap("退出登录");
        assertTrue(Host.shown(settings).contains("确定要退出登录吗？"));
        Activity main = host.tap("btn_exit");
        assertTrue(main instanceof MainActivity);
        // Signing out returns to MainActivity showing the guest greeting.
        assertTrue(Host.shown(main).toString(), Host.shown(main).contains("您好，请先登录"));
    }

    @Test
    public void aMessageSwitchIsSavedAndReadBack() throws Exception {
        settings("13800000001", "Pass1001");
        Activity messages = host.tap("消息提醒设置");
        assertTrue(Host.shown(messages).toString(), Host.shown(messages).containsAll(List.of("系统通知", "驾校公告与版本更新", "学员动态", "学员约车、考试与分配提醒")));
        // For this account 系统通知 starts on and 学员动态 off.
        assertEquals(List.of(true, false), switches(messages));
        // Tapping the row toggles its switch.
        host.tap("学员动态");
        messages.finish();
        host.follow();
        // Reopening the screen must show both on, so the toggle was saved and not only drawn.
        assertEquals(List.of(true, true), switches(host.tap("消息提醒设置")));
    }

    @Test
    public void cancellingTheAccountRemovesItAndSignsOut() throws Exception {
        // Account 0007 is used only here, since this test deletes it.
        settings("13800000007", "Pass1007");
        Activity safe = host.tap("账户安全");
        assertTrue(Host.shown(safe).containsAll(List.of("登录密码", "支付密码", "注销账号")));
        // The phone shows masked as 138****0007.
        assertTrue(Host.shown(host.tap("注销账号")).contains("将138****0007所绑定的账号注销"));
        Activity verify = host.tap("继续注销");
        assertTrue(verify instanceof VerifyIdActivity);
        assertTrue(Host.shown(verify).contains("请输入138****0007手机号接收到的验证码"));
        Activity done = host.passSmsCheck("13800000007");
        assertTrue(done.getClass().getName(), done instanceof CancelSuccessActivity);
        assertTrue(Host.shown(done).contains("账号已注销"));
        Activity main = host.tap("pauseCancel");
        assertTrue(Host.shown(main).contains("您好，请先登录"));
        host.tap("layout_mine");
        host.tap("登录/注册");
        host.tap("同意");
        host.tap("use_pw");
        host.type("ed_account", "13800000007");
        host.type("edt_password", "Pass1007");
        host.tap("btn_login");
        // Signing in with the cancelled account's password must fail with 账号不存在.
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePasswordCodeScreenNamesTheSignedInPhone() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        // Nothing in the code starts UpdatePasswordActivity.
        Activity update = host.open(UpdatePasswordActivity.class.getName());
        // The code screen names the full signed-in phone.
        assertTrue(Host.shown(update).toString(), Host.shown(update).contains("发送至手机13800000001"));
    }

    @Test
    public void aGuestOpensAboutUsAndSettings() throws Exception {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        host.tap("layout_mine");
        Activity about = host.tap("关于我们");
        assertTrue(about instanceof AboutUsActivity);
        assertTrue(Host.shown(about).contains("关于我们"));
        about.finish();
        host.follow();
        Activity settings = host.tap("系统设置");
        assertTrue(settings instanceof SystemSettingActivity);
        // A guest's settings screen has no 消息提醒设置 row.
        assertFalse(Host.shown(settings).contains("消息提醒设置"));
    }
}
