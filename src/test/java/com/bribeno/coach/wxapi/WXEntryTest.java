package com.bribeno.coach.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bribeno.coach.host.Host;
import com.bribeno.coach.utils.SpUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat hands its sign-in answer to the app's WXEntryActivity as an intent packed the way the
 * SDK's handleIntent reads it; the code keeps the auth code for the screen that waits for it.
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
    public void aSignInAnswerKeepsTheCodeAndCloses() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        resp.state = "bbjl";
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
        assertEquals("wx-code-1", SpUtils.getString(entry, "WxCode", ""));
        assertTrue(entry.isFinishing());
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
