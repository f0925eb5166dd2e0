package com.bribeno.coach.ui;

import static com.bribeno.coach.host.Host.texts;
import static com.bribeno.coach.host.Host.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.FrameLayout;

import com.bribeno.coach.R;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.html.BBWebJscript;
import com.bribeno.coach.ui.index.PushMessageActivity;
import com.bribeno.coach.ui.login.LoginActivity;
import com.bribeno.coach.utils.SpUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Web pages the stand-in serves: the home menu 经营报表 with the "app" bridge its script calls, and
 * the agreements of the login screen in the X5 and the system web view.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    private static android.webkit.WebView web(Activity activity, int id) {
        Object view = ((FrameLayout) activity.findViewById(id)).getChildAt(0);
        return (android.webkit.WebView) (view instanceof com.tencent.smtt.sdk.WebView ? ((com.tencent.smtt.sdk.WebView) view).getView() : view);
    }

    @Test
    public void reportPageCallsTheAppThroughItsBridge() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        Activity report = host.tap("经营报表");
        android.webkit.WebView page = web(report, R.id.fl_web);
        assertEquals("https://coach.drivingapp.example/ui/h5/report", shadowOf(page).getLastLoadedUrl());
        BBWebJscript app = (BBWebJscript) shadowOf(page).getJavascriptInterface("app");
        JsonObject user = JsonParser.parseString(app.passUserInfo()).getAsJsonObject();
        assertEquals("13800000001", user.get("mobile").getAsString());
        assertEquals("http://api-one.example", user.get("coachApiHost").getAsString());
        app.setPageTitle("本月经营");
        Host.settle();
        assertTrue(texts(window(report)).contains("本月经营"));
        app.setOrientation(5);
        Host.settle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, report.getRequestedOrientation());
        app.pushPages(Map.of("route", "/native/message"));
        Activity messages = host.follow();
        assertTrue(String.valueOf(messages) + texts(window(messages)), messages instanceof PushMessageActivity);
        messages.finish();
        host.follow();
        host.tap("layout_back");
        assertTrue(report.isFinishing());
    }

    @Test
    public void agreementsOpenInTheWebViews() throws Exception {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "isAgreed", true);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        host.open(LoginActivity.class.getName());
        Activity x5 = host.tap("tv_deal");
        assertTrue(x5 instanceof WebViewActivity);
        assertTrue(texts(window(x5)).contains("用户服务协议"));
        com.tencent.smtt.sdk.WebView view = x5.findViewById(R.id.wv_web_view);
        assertEquals("https://portal.example/ui/shops/vipCoach/coach/agreement?type=1", shadowOf((android.webkit.WebView) view.getView()).getLastLoadedUrl());
        x5.finish();
        host.follow();
        host.tap("img_agreement");
        Activity origin = host.tap("tv_privacy");
        assertTrue(origin instanceof OriginWebViewActivity);
        assertTrue(texts(window(origin)).contains("隐私协议"));
        android.webkit.WebView plain = origin.findViewById(R.id.wv_web_view);
        assertEquals("https://portal.example/ui/shops/vipCoach/coach/agreement?type=2", shadowOf(plain).getLastLoadedUrl());
    }
}
