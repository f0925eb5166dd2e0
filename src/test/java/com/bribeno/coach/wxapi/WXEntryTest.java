package com.bribeno.coach.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bribeno.coach.host.Host;
import com.bribeno.coach.ui.me.VerifyIdActivity;
import com.bribeno.coach.utils.SpUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * WeChat hands its sign-in answer to the app's WXEntryActivity as an intent packed the way the
 * SDK's handleIntent reads it; the code keeps the auth code for the screen that waits for it, the
 * withdraw screen, which binds that WeChat on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    /** The intent WeChat sends back for a response, with its checksum. */
    private static Intent fromWeChat(BaseResp resp) throws Exception {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        int sdk = 0x28000000;
        byte[] sum = (byte[]) Class.forName("com.tencent.mm.opensdk.channel.a.a")
                .getMethod("a", String.class, int.class, String.class).invoke(null, content, sdk, "com.tencent.mm");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", sum).putExtra("_wxapi_command_type", resp.getType());
        return intent;
    }

    @Test
    public void aSignInAnswerBindsTheWeChatThatTheWithdrawScreenWaitsFor() throws Exception {
        Host host = new Host();
        host.launchSignedIn("13800000002", "Pass1002");
        host.tap("layout_mine");
        host.tap("my_purse");
        Activity withdraw = host.tap("btn_withdraw");
        host.tap("稍后设置");
        assertTrue(host.tap("立即绑定") instanceof VerifyIdActivity);
        assertSame(withdraw, host.passSmsCheck("13800000002"));
        // the bind asks WeChat for a code; WeChat is not on this device, so the test answers as it would
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-grant-101";
        resp.state = "bbjl";
        assertSame(withdraw, host.launch(fromWeChat(resp)));
        assertEquals("", SpUtils.getString(withdraw, "WxCode", ""));
        host.tap("稍后设置");
        List<String> shown = Host.shown(withdraw);
        assertTrue(shown.toString(), shown.containsAll(List.of("伟哥", "重新绑定")));
    }

    @Test
    public void aCancelledSignInKeepsNoCode() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
        assertEquals("", SpUtils.getString(entry, "WxCode", ""));
        assertTrue(entry.isFinishing());
    }
}
