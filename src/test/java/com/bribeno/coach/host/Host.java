package com.bribeno.coach.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUriExposedException;
import android.os.Looper;
import android.provider.MediaStore;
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
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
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
    private final List<Activity> stopped = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private String lastToast;
    private ShadowActivity.PermissionsRequest answered;
    private long downloaded = -1;
    private Intent outside;

    public Host() {
        // as on a device: the public pictures folder is in the external storage, and a media store answers
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Robolectric.setupContentProvider(MediaStoreOnDevice.class, "media");
    }

    /** The device's media store: a file it scans (one a camera is asked to write) keeps its own file address. */
    public static class MediaStoreOnDevice extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    public Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : top();
        if (below != null) {
            paused.add(below.pause().get());
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        // as on a device, a full-screen activity stops the one it covers
        if (below != null && !stopped.contains(below.get()) && !seeThrough(controller.get())) {
            stopped.add(below.stop().get());
        }
        settle();
        return follow();
    }

    /** Whether the activity's declared theme leaves the one below visible (a later setTheme changes no window). */
    private static boolean seeThrough(Activity activity) throws PackageManager.NameNotFoundException {
        Resources.Theme declared = activity.getResources().newTheme();
        declared.applyStyle(activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource(), true);
        TypedArray window = declared.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        try {
            return window.getBoolean(0, false) || window.getBoolean(1, false);
        } finally {
            window.recycle();
        }
    }

    /**
     * Starts every activity the app has asked for since the last call, drops finished ones (their
     * results go back to the activity below), resumes
     * the one on top if it was paused, and returns it (null once the app has closed). A permission
     * the app asks for is allowed, as a user would.
     */
    public Activity follow() throws Exception {
        Activity top = next();
        runDownloads();
        return top;
    }

    private Activity next() throws Exception {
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
        Intent next = nextStarted();
        if (next == null || next.getComponent() == null) {
            dropFinished();
            // one started on a result just handed back
            next = nextStarted();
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

    /** The next activity the app has started; one of an app outside it (a gallery, a camera) is kept for answer(). */
    private Intent nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() == null && next.getPackage() == null) {
            // from Android 7 a file: address handed to another app throws
            Uri output = next.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null && "file".equals(output.getScheme())) {
                throw new FileUriExposedException(output + " exposed beyond app through Intent");
            }
            outside = next;
        }
        return next;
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

    /** The device's download manager: fetches each new request (Robolectric numbers them from 0) to its destination and broadcasts its end. */
    private void runDownloads() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        for (DownloadManager.Request asked; (asked = manager.getRequest(downloaded + 1)) != null; settle()) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(asked);
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                File file = new File(request.getDestination().getPath());
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), in.readAllBytes());
            }
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, ++downloaded));
        }
    }

    public Service service(Class<? extends Service> type) {
        return services.containsKey(type.getName()) ? services.get(type.getName()).get() : null;
    }

    private void dropFinished() throws ClassNotFoundException {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(i);
                paused.remove(done.get());
                done.pause();
                // the one shown again restarts before the finished one stops
                if (i == stack.size() && i > 0 && stopped.remove(stack.get(i - 1).get())) {
                    stack.get(i - 1).restart();
                }
                if (i > 0) {
                    deliverResult(stack.get(i - 1).get(), done.get());
                }
                if (!stopped.remove(done.get())) {
                    done.stop();
                }
                done.destroy();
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

    /** The screen as the system rebuilds it after a change such as a turn: destroyed, then restored from its saved state. */
    public Activity recreate() {
        top().recreate();
        settle();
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

    public Activity open(String target) throws Exception {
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

    public Activity tap(String key) throws Exception {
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

    /** Types text into a field; returns the screen that follows, as the app may go on once a field is full. */
    public Activity type(String key, String text) throws Exception {
        ((EditText) find(current(), key)).setText(text);
        return follow();
    }

    /**
     * On the identity check: asks for the SMS code with the picture code, then types the code sent
     * to phone; returns the screen that follows.
     */
    public Activity passSmsCheck(String phone) throws Exception {
        tap("rt_sms");
        type("et_input_code", Server.issued("/stub/captcha"));
        tap("tv_sure");
        return type("et_sms", Server.issued("/stub/sms?phone=" + phone));
    }

    /**
     * Answers, as the device's gallery or camera would, the last request the app made of an app
     * outside it: the file is written where the request asks (a camera's output), else handed
     * back as the result's data. Returns the screen that follows.
     */
    public Activity answer(File file) throws Exception {
        Intent request = outside;
        if (request == null) {
            throw new IllegalStateException("no request waits for the gallery or camera on " + current().getLocalClassName());
        }
        outside = null;
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera writes the file the address names; the app's file provider shares the external storage as "external"
        String path = output == null ? null : "content".equals(output.getScheme())
                ? new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())).getPath() : output.getPath();
        if (output != null) {
            Files.copy(file.toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        if (MediaStore.ACTION_VIDEO_CAPTURE.equals(request.getAction())) {
            // the device's decoder reads the recording as a 2 s video of one plain frame
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
            Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            ShadowMediaMetadataRetriever.addFrame(path, 1_000_000L, frame);
        }
        shadowOf(current()).receiveResult(request, Activity.RESULT_OK, output != null ? null : new Intent().setData(Uri.fromFile(file)));
        return follow();
    }

    /** Answers as answer(File) with a plain picture of that colour, as the user picks one in the gallery. */
    public Activity answer(int color) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap plain = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
            plain.eraseColor(color);
            plain.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return answer(picture);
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
