/*
 * Signs in as a coach, opens the 经营报表 menu, and calls the page's JavaScript interface named "app"
 * directly from Java, checking each effect on the activity. The URL is read from the Robolectric
 * shadow of the WebView. passUserInfo's JSON is parsed for the signed-in mobile and API host. Then
 * setPageTitle, setOrientation, call and pushPages are called in turn. Host.settle follows each
 * bridge call, because each effect is checked afterwards on the window text, the requested
 * orientation or the started intents.
 */
package com.bribeno.coach.ui;

import static com.bribeno.coach.host.Host.texts;
import static com.bribeno.coach.host.Host.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.bribeno.coach.R;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.html.BBWebJscript;
import com.bribeno.coach.ui.index.PushMessageActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home menu 经营报表's page from the stand-in and the "app" bridge its script calls. (ARouter
 * keeps the Application it was first set up with, so a bridge's route opens only in a JVM's first
 * test: the agreements are in WebPagesTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    @Test
    public void reportPageCallsTheAppThroughItsBridge() throws Exception {
        // Made before sign-in, as AllotTest also does, ahead of the check that the bridge's call()
        // starts an ACTION_CALL intent.
        Host.phoneCalls();
        host.launchSignedIn("13800000001", "Pass1001");
        Activity report = host.tap("经营报表");
        android.webkit.WebView page = Host.web(report, R.id.fl_web);
        assertEquals("https://coach.drivingapp.example/ui/h5/report", shadowOf(page).getLastLoadedUrl());
        BBWebJscript app = (BBWebJscript) shadowOf(page).getJavascriptInterface("app");
        JsonObject user = JsonParser.parseString(app.passUserInfo()).getAsJsonObject();
        assertEquals("13800000001", user.get("mobile").getAsString());
        assertEquals("http://api-one.example", user.get("coachApiHost").getAsString());
        app.setPageTitle("本月经营");
        Host.settle();
        assertTrue(texts(window(report)).contains("本月经营"));
        // The bridge's value 5 must end as SCREEN_ORIENTATION_LANDSCAPE on the report activity, as
        // the assertion below requires.
        app.setOrientation(5);
        Host.settle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, report.getRequestedOrientation());
        app.call("13800000002");
        Host.settle();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
        // pushPages takes a JSON object whose route opens the message list. That screen is then
        // finished and follow() runs again, so the report is in front for its back tap.
        app.pushPages("{\"route\":\"/native/message\"}");
        Activity messages = host.follow();
        assertTrue(messages instanceof PushMessageActivity);
        messages.finish();
        host.follow();
        // Tapping the title bar's back view must finish the report activity itself.
        host.tap("layout_back");
        assertTrue(report.isFinishing());
    }
}
