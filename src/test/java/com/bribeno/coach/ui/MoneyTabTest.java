/*
 * moneyTab taps the layout_enroll tab and takes the underlying android.webkit.WebView of the
 * Tencent WebView. It checks that the view last loaded MoneyFragment.MONEY_URL and returns the
 * JavaScriptMethods object registered as android, so the tests can make the calls the page would.
 * One test reads the session token and the city back as JSON text and passes share parameters. The
 * other, as a guest, gets an empty token and is sent on to LoginActivity.
 */
package com.bribeno.coach.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bribeno.coach.R;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.ui.login.LoginActivity;
import com.bribeno.coach.utils.JavaScriptMethods;
import com.bribeno.coach.utils.SpUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The 赚钱 tab loads the stand-in's H5 page; the test does the page's part by calling the
 * "android" bridge the fragment registered, as the page's script does.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTabTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    private JavaScriptMethods moneyTab() throws Exception {
        WebView page = host.tap("layout_enroll").findViewById(R.id.webView);
        ShadowWebView web = shadowOf((android.webkit.WebView) page.getView());
        // Checking the URL first ties the bridge to the money page rather than to some other web
        // view.
        assertEquals(MoneyFragment.MONEY_URL, web.getLastLoadedUrl());
        return (JavaScriptMethods) web.getJavascriptInterface("android");
    }

    private static JsonObject json(String text) {
        // The bridge getters return JSON as text, so it is parsed before fields such as ctlToken
        // or name are read.
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void thePageGetsTheSessionAndTheCity() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        JavaScriptMethods app = moneyTab();
        // The token is read from the stored STU_TOKEN that the sign-in filled, with an empty
        // fallback, so the next check catches a sign-in that stored nothing.
        String token = SpUtils.getString(RuntimeEnvironment.getApplication(), "STU_TOKEN", "");
        assertTrue(!token.isEmpty());
        // The bridge must hand the page exactly the stored token, under the key ctlToken.
        assertEquals(token, json(app.getCtlToken()).get("ctlToken").getAsString());
        assertEquals("深圳市", json(app.getCity()).get("name").getAsString());
        // a script can't pass the fragment, so the share parameters reach the tab's own
        app.shareParamsWithMiniProgram(null, "gh_coach", "pages/index", "招生", "", "", "", "1");
        // Settling runs whatever the share call posted to the main looper, so the test fails if
        // that work throws.
        Host.settle();
    }

    @Test
    public void aGuestIsSentToSignIn() throws Exception {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        JavaScriptMethods app = moneyTab();
        // For a guest the ctlToken field is still present, but it is empty.
        assertEquals("", json(app.getCtlToken()).get("ctlToken").getAsString());
        app.goLogin();
        // goLogin only starts an activity, so follow moves to it before its class is checked.
        Activity login = host.follow();
        assertTrue(login.getClass().getName(), login instanceof LoginActivity);
    }
}
