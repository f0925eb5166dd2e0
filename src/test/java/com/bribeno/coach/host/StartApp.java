package com.bribeno.coach.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.bribeno.coach.ui.SplashActivity;
import com.bribeno.coach.ui.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start (README): launches the launcher activity as a user would, past the tutorial to the
 * main screen, then runs the commands of -Dstart, separated by ';':
 * open:/native/route or open:full.ClassName, tap:idOrText, type:id=text, back, call:userId
 * (that user of the call cloud calls the signed-in coach), sms:id=phone and captcha:id (type the
 * code the stand-in sent to that phone, or the last picture code) and pick:file (the gallery or
 * camera answers the app's request with that file). Each step moves the clock on by 2 seconds.
 * Each screen reached is printed and drawn to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        File dir = new File(System.getProperty("start.out", "target/screens"));
        Server.start();
        Host host = new Host();
        int step = 0;
        Activity activity = host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        host.show(dir, ++step);
        if (activity instanceof TutorialActivity) {
            androidx.viewpager.widget.ViewPager pager = activity.findViewById(com.bribeno.coach.R.id.vp_tutorial_viewPager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            Host.settle();
            host.show(dir, ++step);
            host.tap("tutorial_start");
            host.show(dir, ++step);
        }
        for (String command : System.getProperty("start", "").split(";")) {
            String[] parts = command.trim().split(":", 2);
            // a user's step takes its time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            switch (parts[0]) {
                case "open":
                    host.open(parts[1]);
                    break;
                case "tap":
                    host.tap(parts[1]);
                    break;
                case "type":
                    String[] field = parts[1].split("=", 2);
                    host.type(field[0], field[1]);
                    break;
                case "sms":
                    String[] inbox = parts[1].split("=", 2);
                    host.type(inbox[0], Server.issued("/stub/sms?phone=" + inbox[1]));
                    break;
                case "captcha":
                    host.type(parts[1], Server.issued("/stub/captcha"));
                    break;
                case "pick":
                    host.answer(new File(System.getProperty("coach.root", "..")).toPath().resolve(parts[1]).normalize().toFile());
                    break;
                case "call":
                    new CallPeer(parts[1]).call();
                    host.follow();
                    break;
                case "back":
                    host.current().onBackPressed();
                    if (host.follow() == null) {
                        System.out.println("== the app has closed");
                        return;
                    }
                    break;
                default:
                    continue;
            }
            host.show(dir, ++step);
        }
    }
}
