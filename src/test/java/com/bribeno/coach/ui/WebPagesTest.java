/*
 * Stores the agreement as accepted, launches the splash screen and opens LoginActivity, then opens
 * both agreement links from it. tv_deal opens WebViewActivity. Its X5 WebView exposes an
 * android.webkit.WebView through getView, and that view's Robolectric shadow gives the loaded URL.
 * tv_privacy opens OriginWebViewActivity with a plain system WebView. Each page is checked by its
 * title and the last URL loaded; the two URLs differ only in type=1 or type=2.
 */
package com.bribeno.coach.ui;

import static com.bribeno.coach.host.Host.texts;
import static com.bribeno.coach.host.Host.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bribeno.coach.R;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.ui.login.LoginActivity;
import com.bribeno.coach.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login screen's agreements, served by the stand-in, in the X5 web view once agreed and in
 * the system web view before.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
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
        // After the X5 page is finished, follow() is called so the login screen's links can be
        // tapped again.
        host.follow();
        // Unticks the agreement box (the same tap LoginActivityTest uses), so the privacy link is
        // then expected to open OriginWebViewActivity instead of the X5 screen.
        host.tap("img_agreement");
        Activity origin = host.tap("tv_privacy");
        assertTrue(origin instanceof OriginWebViewActivity);
        assertTrue(texts(window(origin)).contains("隐私协议"));
        android.webkit.WebView plain = origin.findViewById(R.id.wv_web_view);
        assertEquals("https://portal.example/ui/shops/vipCoach/coach/agreement?type=2", shadowOf(plain).getLastLoadedUrl());
    }
}
