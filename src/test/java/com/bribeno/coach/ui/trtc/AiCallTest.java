/*
 * Drives the AI-coach call flow end to end, using Host for screens and taps and a CallPeer playing
 * the student. fresh wipes the device, signs the principal in and relaunches through
 * SplashActivity, so the call service is running before any test starts. answeredCall is the
 * shared first half: ring, accept, let three seconds pass, then hang up. It returns the screen it
 * lands on, and two tests continue from that screen. The other tests cover a refused call, the
 * time format past an hour on AiDoneActivity, and a report page whose JavaScript bridge starts a
 * call back while a floating timer shows the service time.
 */
package com.bribeno.coach.ui.trtc;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bribeno.coach.R;
import com.bribeno.coach.html.BBWebJscript;
import com.bribeno.coach.host.CallPeer;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.service.CountAiTimeService;
import com.bribeno.coach.service.TrtcService;
import com.bribeno.coach.ui.SplashActivity;
import com.bribeno.coach.ui.index.AiH5Activity;
import com.bribeno.coach.ui.trtc.media.AiDoneActivity;
import com.bribeno.coach.ui.trtc.media.TRTCAudioCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/**
 * AI-coach voice calls on the call cloud's stand-in: the principal's call service signs in with
 * what the AI API hands out, a student's call is answered or refused, the service is confirmed,
 * and the student's report keeps the service time in a floating timer and calls the student back.
 */
@RunWith(RobolectricTestRunner.class)
public class AiCallTest {
    /**
     * Base of the AI pages. Both URL checks append a path to it, so the success page and the
     * report page must both sit under this prefix.
     */
    private static final String AI_PAGES = "http://www.vendor-five.example/aicar365/";
    private final Host host = new Host();
    /**
     * Plays the student's side: the tests make it ring, answer and hang up, and they read the last
     * status it heard.
     */
    private final CallPeer student = new CallPeer("13900000001");

    @Before
    public void fresh() throws Exception {
        // Runs before the sign-in, so each test starts from the device state that freshDevice sets
        // up.
        Host.freshDevice();
        // The principal signed in before opens the app again: App starts the call service.
        host.launchSignedIn("13800000005", "Pass1005");
        // The first test checks TrtcService before any call arrives, and it relies on this launch
        // after the sign-in.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // layout lacks the id; either one fails the test at that step.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The student calls, the coach answers, talks for 3 s and hangs up. */
    private Activity answeredCall() throws Exception {
        student.call();
        // follow returns the screen the incoming call opened, which must be the audio call screen
        // with the caller's name and car details.
        Activity call = host.follow();
        assertTrue(call instanceof TRTCAudioCallActivity);
        assertEquals("陈晨", text(call, R.id.tv_user_name));
        // Matched with contains, so other text may come before or after the car and campus lines.
        assertTrue(text(call, R.id.tv_info).contains("车辆:AI-16-01\n校区:示范驾校AI训练场"));
        host.tap("tv_accept");
        assertEquals("通话中", text(call, R.id.tv_call_status));
        // Advances the main looper by 3.5 s rather than exactly 3 s, so the count has passed its
        // third second and reads 00:00:03, not 00:00:02.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:00:03", text(call, R.id.tv_time));
        // The answered call leaves the student with status 3, while the refused call in
        // aRefusedCall… leaves 4, so the two flows differ on the student's side too.
        assertEquals(3, student.lastHeard());
        // The screen reached by hanging up is returned; anAnsweredCall… expects AiDoneActivity
        // carrying the 3 s count.
        return host.tap("tv_hangup");
    }

    @Test
    public void anAnsweredCallIsConfirmedAsAService() throws Exception {
        assertTrue(host.service(TrtcService.class) != null);
        Activity done = answeredCall();
        assertTrue(done instanceof AiDoneActivity);
        assertEquals("学员:陈晨\n", text(done, R.id.tv_name));
        // The 3 s measured in answeredCall reach this screen formatted as hours:minutes:seconds.
        assertEquals("服务中:00:00:03秒", text(done, R.id.tv_call_time));
        // Confirming the order shows a toast and opens a page whose reportUrl is the success path
        // under AI_PAGES.
        Activity success = host.tap("orderDone");
        assertEquals("语音通话工单确认完成", ShadowToast.getTextOfLatestToast());
        assertEquals(AI_PAGES + "coach/serviceSuccess", success.getIntent().getStringExtra("reportUrl"));
    }

    @Test
    public void aServiceOfOverAnHourShowsMinutesWithinTheHour() throws Exception {
        // Launches the screen directly with mTimeCount 3725, with no call. Since 3725 = 1×3600 +
        // 2×60 + 5, the expected 01:02:05 shows the minutes counted within the hour, not as 62.
        Activity done = host.launch(new Intent(RuntimeEnvironment.getApplication(), AiDoneActivity.class).putExtra("mTimeCount", 3725));
        assertEquals("服务中:01:02:05秒", text(done, R.id.tv_call_time));
    }

    @Test
    public void aRefusedCallTellsTheStudentAndLeadsNowhere() throws Exception {
        student.call();
        Activity call = host.follow();
        // Tapping hang-up without accepting refuses the call; the next screen must be neither the
        // call screen nor the done screen.
        Activity after = host.tap("tv_hangup");
        assertFalse(after instanceof TRTCAudioCallActivity || after instanceof AiDoneActivity);
        assertEquals(4, student.lastHeard());
        // The call screen itself must be finishing after the refusal.
        assertTrue(call.isFinishing());
    }

    @Test
    public void theReportTimesTheServiceAndCallsTheStudentBack() throws Exception {
        Activity done = answeredCall();
        // The floating timer is a window outside any activity and needs overlay permission, so the
        // permission is granted before the tap that opens the report.
        ShadowSettings.setCanDrawOverlays(true);
        Activity report = host.tap("viewReport");
        // The report URL carries this call's placeId and userId as query parameters.
        assertEquals(AI_PAGES + "coach/report?placeId=P16&userId=5001", report.getIntent().getStringExtra("reportUrl"));
        // Every view added to the window manager, which is where the floating timer lives.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The timer is the first added view that holds a tv_done child; orElseThrow fails the test
        // if no such window was added.
        View timer = windows.stream().filter(v -> v.findViewById(R.id.tv_done) != null).findFirst().orElseThrow();
        // The timer still shows 00:00:03, the service time from the finished call.
        assertEquals("00:00:03", ((TextView) timer.findViewById(R.id.tv_time)).getText().toString());
        // the page's 语音呼叫 asks the bridge to call the student in car AI-16-01
        ((BBWebJscript) shadowOf(Host.web(report, R.id.fl_web)).getJavascriptInterface("app"))
                .callUserByVoiceCall("{\"placeId\":\"P16\",\"carCode\":\"AI-16-01\",\"userName\":\"陈晨\"}");
        // The bridge call opens an outgoing call screen that waits for the student to pick up.
        Activity call = host.follow();
        assertEquals("正在等待对方接听...", text(call, R.id.tv_call_status));
        student.answer(true);
        // Lets the student's answer reach the call screen before its status is read.
        Host.settle();
        assertEquals("通话中", text(call, R.id.tv_call_status));
        student.hangUp();
        // When the student hangs up, the app returns to the AI web page with a toast.
        assertTrue(host.follow() instanceof AiH5Activity);
        assertEquals("通话结束", ShadowToast.getTextOfLatestToast());
        report.onBackPressed();
        host.follow();
        // Leaving the report stops the timer service, and the done screen underneath stays open.
        assertNull(host.service(CountAiTimeService.class));
        assertFalse(done.isFinishing());
    }
}
