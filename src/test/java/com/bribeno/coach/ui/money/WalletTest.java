/*
 * Checks the wallet reached from the 我的 tab: its figures, the balance detail filtered by date,
 * withdrawing with the pay password, and setting that password after an SMS check. Amounts are
 * compared as BigDecimal, which keeps the screen's two decimals through subtraction. The withdraw
 * helper works on whichever screen is current and types the pay password only when one is given.
 */
package com.bribeno.coach.ui.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.bribeno.coach.R;
import com.bribeno.coach.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

/**
 * The 我的 tab's wallet (我的钱包): its figures, the balance detail, withdrawing to the bound
 * WeChat with the pay password, and setting that password with an SMS code, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    /**
     * Assumes a host already signed in and on MainActivity, so each test calls launchSignedIn
     * first.
     */
    private Activity purse() throws Exception {
        host.tap("layout_mine");
        return host.tap("my_purse");
    }

    /** Types an amount, taps 提现 and, when asked, enters the pay password. */
    private void withdraw(String amount, String payPwd) throws Exception {
        Activity withdraw = host.current();
        ((TextView) withdraw.findViewById(R.id.withdrawMoneyNum)).setText(amount);
        withdraw.findViewById(R.id.goEarnMoney).performClick();
        Host.settle();
        // A null password skips typing, for amounts refused before the password is asked for.
        if (payPwd != null) {
            host.type("et_password", payPwd);
        }
    }

    /** The balance the withdraw screen shows (可提现余额). */
    private static BigDecimal balance(Activity withdraw) {
        // BigDecimal keeps the scale, so 50.00 minus 20 gives 30.00, matching the screen's two
        // decimals.
        return new BigDecimal(((TextView) withdraw.findViewById(R.id.withdrawMoney)).getText().toString());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void thePurseShowsTheWalletAndTheDetailByDate() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        Activity purse = purse();
        assertTrue(purse instanceof MyPurseActivity);
        assertTrue(Host.shown(purse).toString(), Host.shown(purse).containsAll(List.of("¥8.88", "今日收入", "¥58.88", "累计收入", "零钱明细")));
        Activity detail = host.tap("查看全部");
        assertTrue(detail instanceof LeftMoneyActivity);
        TextView start = detail.findViewById(R.id.startDate), end = detail.findViewById(R.id.endDate);
        // Yesterday on both ends shows only yesterday's reward.
        String yesterday = LocalDate.now().minusDays(1).toString();
        start.setText(yesterday);
        Host.settle();
        end.setText(yesterday);
        Host.settle();
        assertTrue(Host.shown(detail).toString(), Host.shown(detail).containsAll(List.of("招生奖励", "+50.00", "余额 50.00")));
        assertFalse(Host.shown(detail).contains("素材分享奖励"));
        // A start after the end date is refused, and the start field goes back to its earlier
        // value.
        start.setText("2999-01-01");
        assertEquals("开始时间不能大于结束时间", toast());
        assertEquals(yesterday, start.getText().toString());
    }

    @Test
    public void aWithdrawalLowersTheBalance() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        Activity purse = purse();
        Activity withdraw = host.tap("btn_withdraw");
        assertTrue(Host.shown(withdraw).toString(), Host.shown(withdraw).containsAll(List.of("伟哥", "重新绑定")));
        // The expected balance is taken before withdrawing.
        String after = balance(withdraw).subtract(new BigDecimal(20)).toString();
        withdraw("20", "135790");
        assertEquals("提现申请成功，请留意微信钱包余额变化", toast());
        assertEquals(after, balance(withdraw).toString());
        withdraw.finish();
        // Finishing the withdraw screen returns to the same purse instance, which must show the
        // new figures.
        assertEquals(purse, host.follow());
        assertTrue(Host.shown(purse).toString(), Host.shown(purse).containsAll(List.of("¥" + after, "提现到微信", "-20.00")));
    }

    @Test
    public void tooLargeAnAmountAndAWrongPayPasswordAreRefused() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        purse();
        Activity withdraw = host.tap("btn_withdraw");
        withdraw("60", null);
        // 50.00 is the most that can be withdrawn, so 60 is refused before the password is asked
        // for.
        assertEquals("提现金额最大金额为50.00", toast());
        // typing over the selected amount replaces it
        EditText amount = withdraw.findViewById(R.id.withdrawMoneyNum);
        // Selecting all and replacing with 2 checks that typing over a selection replaces it.
        amount.setSelection(0, amount.length());
        amount.getText().replace(amount.getSelectionStart(), amount.getSelectionEnd(), "2");
        assertEquals("2", amount.getText().toString());
        withdraw("20", "000000");
        assertTrue(Host.shown(withdraw).toString(), Host.shown(withdraw).contains("支付密码错误，请重试"));
        // The wrong-password dialog offers 重试.
        assertTrue(Host.shown(host.current()).contains("重试"));
    }

    @Test
    public void thePayPasswordIsSetWithAnSmsCodeAndThenWithdraws() throws Exception {
        // This account signs in without a pay password set, so 支付密码 leads through the SMS check to
        // setting one.
        host.launchSignedIn("13800000009", "Pass1009");
        host.tap("layout_mine");
        host.tap("系统设置");
        host.tap("账户安全");
        host.tap("支付密码");
        Activity set = host.passSmsCheck("13800000009");
        assertTrue(set.getClass().getName(), set instanceof SetPasswordActivity);
        host.type("et_password", "111111");
        // The same et_password field takes the entry and then the confirmation.
        assertTrue(Host.shown(set).contains("请再次确认支付密码"));
        host.type("et_password", "222222");
        // A mismatched confirmation is refused, so the entry is typed again below and then
        // confirmed.
        assertEquals("您的输入确认密码与密码不一致，请重新输入", toast());
        host.type("et_password", "246810");
        host.type("et_password", "246810");
        assertEquals("设置支付密码成功", toast());
        // Closes up to three screens until MainActivity is current, so my_purse can be tapped.
        for (int i = 0; i < 3 && !(host.follow() instanceof com.bribeno.coach.MainActivity); i++) {
            host.current().finish();
        }
        host.tap("my_purse");
        Activity withdraw = host.tap("btn_withdraw");
        // Withdrawing 10 with the newly set password must lower the balance by exactly 10.
        String after = balance(withdraw).subtract(BigDecimal.TEN).toString();
        withdraw("10", "246810");
        assertEquals("提现申请成功，请留意微信钱包余额变化", toast());
        assertEquals(after, balance(withdraw).toString());
    }
}
