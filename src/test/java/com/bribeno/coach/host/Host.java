package com.bribeno.coach.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bribeno.coach.ui.SplashActivity;
import com.bribeno.coach.ui.trtc.model.impl.TRTCCallingImpl;
import com.bribeno.coach.utils.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the device and the user for the start and the tests: starts each activity the app asks
 * for, lets the main looper and background work settle, and taps, types, prints and draws screens.
 */
public class Host {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Activity> paused = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private String lastToast;
    private ShadowActivity.PermissionsRequest answered;

    public Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            paused.add(top().pause().get());
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        settle();
        return follow();
    }

    /**
     * Starts every activity the app has asked for since the last call, drops finished ones (their
     * results go back to the activity below), resumes
     * the one on top if it was paused, and returns it (null once the app has closed). A permission
     * the app asks for is allowed, as a user would.
     */
    public Activity follow() throws ClassNotFoundException {
        settle();
        runServices();
        ShadowActivity.PermissionsRequest asked = stack.isEmpty() ? null : shadowOf(current()).getLastRequestedPermission();
        if (asked != null && asked != answered) {
            answered = asked;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            settle();
        }
        // as the system does, the next one starts before a finished one stops
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            dropFinished();
            // one started on a result just handed back
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next != null && next.getComponent() != null) {
            return launch(next);
        }
        if (stack.isEmpty()) {
            return null;
        }
        if (!top().get().isFinishing() && paused.remove(top().get())) {
            top().resume();
            settle();
        }
        return top().get();
    }

    /** Runs the services the app has started (a running one gets the new start) and ends those stopped. */
    @SuppressWarnings("unchecked")
    private void runServices() throws ClassNotFoundException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent start; (start = app.getNextStartedService()) != null; settle()) {
            String name = start.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), start).create());
            }
            services.get(name).withIntent(start).startCommand(0, 1);
        }
        for (Intent stop; (stop = app.getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = services.remove(stop.getComponent().getClassName());
            if (service != null) service.destroy();
        }
        services.values().removeIf(service -> shadowOf(service.get()).isStoppedBySelf() && service.destroy() != null);
    }

    public Service service(Class<? extends Service> type) {
        return services.containsKey(type.getName()) ? services.get(type.getName()).get() : null;
    }

    private void dropFinished() throws ClassNotFoundException {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                if (i > 0) {
                    deliverResult(stack.get(i - 1).get(), stack.get(i).get());
                }
                paused.remove(stack.get(i).get());
                stack.remove(i).pause().stop().destroy();
            }
        }
        runServices();
    }

    /** As the system does: a finished activity's result goes back to the one that asked for it. */
    private static void deliverResult(Activity caller, Activity done) {
        try {
            shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (RuntimeException startedForNoResult) {
            // started by startActivity: nothing goes back
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity current() {
        return top().get();
    }

    /**
     * Runs the main looper until background work (server calls) has posted its results.
     */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A fresh device with the server stand-in up: no call engine left from before, the preferences
     * cleared, the tutorial seen.
     */
    public static void freshDevice() throws Exception {
        Server.start();
        TRTCCallingImpl.destroySharedInstance();
        SpUtils.mSp = null;
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "isguided", true);
    }

    /** A device that can place calls: the dialler's permissions granted, telephony on. */
    public static void phoneCalls() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
    }

    /**
     * Starts the app as a coach who signed in before: the student token the login screen keeps
     * is stored, and the main screen exchanges it for the coach's profile.
     */
    public Activity launchSignedIn(String phone, String password) throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "STU_TOKEN", Server.signIn(phone, password));
        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        settle();
        return main;
    }

    public Activity open(String target) throws ClassNotFoundException {
        Activity from = current();
        if (target.startsWith("/")) {
            ARouter.getInstance().build(target).navigation(from);
        } else {
            from.startActivity(new Intent(from, Class.forName(target)));
        }
        return follow();
    }

    /**
     * The window the user sees: the activity's dialog showing on top, else the activity's own.
     */
    public static View window(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context context = dialog == null ? null : dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == activity && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /**
     * A view of the top window by its id name or by the text it shows.
     */
    public static View find(Activity activity, String key) {
        int id = activity.getResources().getIdentifier(key, "id", activity.getPackageName());
        View root = window(activity);
        View byId = id == 0 ? null : root.findViewById(id);
        return byId != null ? byId : findText(root, key);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public Activity tap(String key) throws ClassNotFoundException {
        View view = find(current(), key);
        for (int i = 0; i < 10 && view == null; i++) {
            settle();
            view = find(current(), key);
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing shows " + key + " on " + current().getLocalClassName() + ": " + shown(current()));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return follow();
            }
            view = (View) view.getParent();
        }
        view.performClick();
        return follow();
    }

    public void type(String key, String text) {
        ((EditText) find(current(), key)).setText(text);
        settle();
    }

    /**
     * On the identity check: asks for the SMS code with the picture code, then types the code sent
     * to phone; returns the screen that follows.
     */
    public Activity passSmsCheck(String phone) throws Exception {
        tap("rt_sms");
        type("et_input_code", Server.issued("/stub/captcha"));
        tap("tv_sure");
        type("et_sms", Server.issued("/stub/sms?phone=" + phone));
        return follow();
    }

    /** The web view a page hosts in the container id, the X5 view's own or the plain one. */
    public static android.webkit.WebView web(Activity activity, int id) {
        Object view = ((ViewGroup) activity.findViewById(id)).getChildAt(0);
        return (android.webkit.WebView) (view instanceof com.tencent.smtt.sdk.WebView ? ((com.tencent.smtt.sdk.WebView) view).getView() : view);
    }

    /** The texts of the window the user sees on activity. */
    public static List<String> shown(Activity activity) {
        return texts(window(activity));
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Prints the activity and its texts and writes a PNG of its window.
     */
    public void show(File dir, int step) throws IOException {
        Activity activity = current();
        View root = window(activity);
        System.out.println("== " + activity.getLocalClassName() + ": " + texts(root));
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("   toast: " + toast);
            lastToast = toast;
        }
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", step, activity.getClass().getSimpleName())))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
