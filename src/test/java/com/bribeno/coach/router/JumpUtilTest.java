/*
 * Each test starts from a fresh device, signs a coach in through Host and taps home-tab menus by
 * their label. menu hands the opened activity to an optional check, then finishes it and follows,
 * so the next tap works from the main screen again. The second test signs in a different account
 * and expects the same report label to open a different activity.
 */
package com.bribeno.coach.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bribeno.coach.MainActivity;
import com.bribeno.coach.R;
import com.bribeno.coach.html.BBWebJscript;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.ui.index.AiH5Activity;
import com.bribeno.coach.ui.index.PushMessageActivity;
import com.bribeno.coach.ui.index.ReportTableActivity;
import com.tencent.smtt.sdk.WebView;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Home-tab menus of each kind, tapped by a signed-in coach, open their screens through JumpUtil
 * and ARouter's route table.
 */
@RunWith(RobolectricTestRunner.class)
public class JumpUtilTest {
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    /**
     * Taps a home-tab menu and returns what it opened, after checking it; the user comes back.
     */
    private Activity menu(String name, Consumer<Activity> check) throws Exception {
        Activity opened = host.tap(name);
        check.accept(opened);
        // A menu that leaves the app on MainActivity has nothing to close, and finishing it would
        // end the main screen that the later taps need.
        if (!(opened instanceof MainActivity)) {
            opened.finish();
            host.follow();
        }
        return opened;
    }

    private Activity menu(String name) throws Exception {
        return menu(name, opened -> { });
    }

    @Test
    public void menusOpenTheirScreensByRouteAndRole() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        assertTrue(menu("消息通知") instanceof PushMessageActivity);
        // The check looks inside the fl_web frame for the Tencent WebView and, through its
        // underlying android.webkit.WebView, requires a BBWebJscript registered under the name
        // app.
        Activity report = menu("经营报表", opened -> {
            WebView page = (WebView) ((FrameLayout) opened.findViewById(R.id.fl_web)).getChildAt(0);
            assertTrue(shadowOf((android.webkit.WebView) page.getView()).getJavascriptInterface("app") instanceof BBWebJscript);
        });
        assertTrue(report instanceof ReportTableActivity);
        // The report address travels as the reportUrl intent extra, so it can still be read from
        // the activity after menu has finished it.
        assertEquals("https://coach.drivingapp.example/ui/h5/report", report.getIntent().getStringExtra("reportUrl"));
        assertTrue(menu("考场预约") instanceof sg.zalnenex.main.NewExamRoomOrder);
    }

    @Test
    public void aiRolesGetTheAiReportPage() throws Exception {
        host.launchSignedIn("13800000005", "Pass1005");
        assertTrue(menu("经营报表") instanceof AiH5Activity);
    }
}
