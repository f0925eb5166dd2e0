/*
 * Static helpers shared across the app for context and resource lookups, main-thread posting, unit
 * conversion, status-bar color, refresh-layout state, Base64 handling of ids and images, version
 * info and HTML stripping. init must run before most calls. It stores the application context and
 * creates the Handler used by post, postDelay, remove and runOnUiThread. getContext and getHandler
 * throw NullPointerException until then, and every resource helper goes through getContext, so
 * those helpers fail the same way.
 */
package com.bribeno.coach.utils;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bribeno.coach.App;
import com.bribeno.coach.R;
import com.bribeno.coach.widget.MultiStateView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Android UI相关的工具类<br>
 * 1.获取Context<br>
 * 2.获取Handler<br>
 * 3.获取主线程id<br>
 * 4.post一个任务<br>
 * 5.postDelay一个任务<br>
 * 6.移除任务<br>
 * 7.dip和px转换<br>
 * 8.转换dip为px<br>
 * 9.转换px为dip<br>
 */
public class UiUtils {

    /**
     * Holds the application context taken in init, which lives as long as the process rather than
     * any one screen.
     */
    private static Context context;
    private static Handler handler;

    private UiUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化UiUtils
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        UiUtils.context = context.getApplicationContext();
        // The no-argument Handler binds to the Looper of the calling thread, so init has to run on
        // the main thread for posted tasks to reach the UI thread.
        handler = new Handler() {
        };
    }

    /**
     * 获取上下文
     *
     * @return Context
     */
    public static Context getContext() {
        if (context != null)
            return context;
        throw new NullPointerException("u should init first");
    }

    /**
     * 获取Handler
     *
     * @return Handler
     */
    public static Handler getHandler() {
        if (handler != null)
            return handler;
        throw new NullPointerException("u should init first");
    }

    /**
     * post一个任务
     *
     * @param runnable Runnable
     */
    public static void post(Runnable runnable) {
        // Reads the field directly, so calling before init throws a plain NullPointerException
        // instead of the message from getHandler; postDelay and remove behave the same.
        handler.post(runnable);
    }

    /**
     * postDelay一个任务
     *
     * @param runnable    Runnable
     * @param delayMillis 延迟毫秒值
     */
    public static void postDelay(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * 移除任务
     *
     * @param runnable Runnable
     */
    public static void remove(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int stringId) {
        return getResources().getString(stringId);
    }

    public static String getString(int stringId, Object... fromatArgs) {
        return getResources().getString(stringId, fromatArgs);
    }

    public static String[] getStringArr(int stringArrId){
        return getResources().getStringArray(stringArrId);
    }

    public static int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    public static String getPackageName() {
        // Also reads the field directly, so it fails with a NullPointerException before init.
        return context.getPackageName();
    }

    public static long getMainThreadId() {
        return App.getMainThreadId();
    }

    public static void runOnUiThread(Runnable task) {
        // Compares the current thread id with the id App reports. On a match the task runs at
        // once, inside this call; otherwise it is queued on the handler and runs later.
        if (Process.myTid() == getMainThreadId()) {
            task.run();
        } else {
            post(task);
        }
    }

    /**
     * dip转换成px
     */
    public static int dip2px(int dip) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 2.75, 10 dip gives
        // 27.5 + 0.5, so 28 px.
        return (int) (dip * density + 0.5f);
    }

    /**
     * px转换成dip
     */
    public static int px2dip(int px) {
        float density = getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 45 px at density 2.0 gives 22.5 + 0.5, so 23 dip.
        return (int) (px / density + 0.5f);
    }


    public static String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    /**
     * 设置状态栏颜色
     */
    public static void setBlueStatusBar(AppCompatActivity activity) {
        // Applies R.color.white; a null activity is ignored.
        if (activity != null) setStatusBarColor(activity, R.color.white);
    }

    public static void setBlackStatusBar(AppCompatActivity activity) {
        if (activity != null) setStatusBarColor(activity, R.color.colorPrimaryDark);
    }

    private static void setStatusBarColor(AppCompatActivity activity, int id) {
        // setStatusBarColor exists from Lollipop on, so older devices keep their bar unchanged.
        // The translucent flag is cleared and the draw-bar-background flag set, without which the
        // window does not paint the status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, id));
        }
    }

    public static String getRandomColor() {
        List<String> list = new ArrayList<>();
        list.add("#9a89b9");
        list.add("#f65e8d");
        list.add("#ff943e");
        list.add("#5c6bc0");
        list.add("#a1887f");
        list.add("#78919d");
        list.add("#c5cb63");
        list.add("#f65e5e");
        list.add("#ff8e6b");
        list.add("#4a90e2");
        list.add("#5ec9f6");
        list.add("#B86AC8");
        list.add("#3bc2b5");
        list.add("#78c06e");
        list.add("#f6bf26");
        list.add("#FFA3A7");
        list.add("#66BFF3");
        list.add("#53CB85");
        list.add("#FFAD00");
        // Math.random lies in [0, 1), so the index runs from 0 to size - 1 (0 to 18) and never
        // reaches size.
        int num = (int) (Math.random() * (list.size()));
        return list.get(num);
    }

    public static String getFourColor(int ps) {
        ArrayList<String> list = new ArrayList<>();
        list.add("#FFA3A7");
        list.add("#66BFF3");
        list.add("#53CB85");
        list.add("#FFAD00");
        // Cycles through four colors by position: ps 6 gives index 2, "#53CB85". A negative ps
        // leaves a negative remainder, and list.get then throws.
        int i = ps % 4;
        String s = list.get(i);
        return s;
    }

    public static void setETFocus(EditText et) {
        et.requestFocus();
        // Places the cursor after the last character.
        et.setSelection(et.length());
    }


    public static void setBtnAnim(Context context, View view) {
        Animator anim = AnimatorInflater.loadAnimator(context, R.animator.anim_home_btn);
        anim.setTarget(view);
        anim.start();
    }

    private static void setTvAnimation(final TextView textView, int count) {
        // Counts from 0 to count over one second, rewriting the text on every animation frame.
        ValueAnimator animator = ValueAnimator.ofInt(0, count).setDuration(1000);
        //给TextView添加监听
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //设置文本
                textView.setText(animation.getAnimatedValue() + "");
            }
        });
        animator.start();
    }

    public static String makeUidToBase64(long uid) {
        String name = String.valueOf(uid);
        byte[] bt = name.getBytes();
        // Encodes the decimal digits of uid. Base64.DEFAULT appends a line break, which
        // getUidFromBase64 accepts when it decodes.
        return new String(Base64.encode(bt, Base64.DEFAULT));
    }

    public static long getUidFromBase64(String uidStr) {
        // Null or empty input yields -1. Invalid Base64 makes decode throw
        // IllegalArgumentException, and text that does not decode to digits makes parseLong throw
        // NumberFormatException.
        if (TextUtils.isEmpty(uidStr)) {
            return -1;
        }
        if (TextUtils.isEmpty(uidStr)) {
            return -1;
        }
        return Long.parseLong(new String(Base64.decode(uidStr.getBytes(), Base64.DEFAULT)));
    }

    public void setEncryption(String password) {

        try {
            byte[] bt = password.getBytes("utf-8");
            String strEncode = Base64.encodeToString(bt, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void setDecrypt(String strEncode) {
        try {
            byte[] bt = Base64.decode(strEncode, Base64.NO_WRAP);
            String strDecode = new String(bt, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将字符串装转成图标
     */
    public Bitmap convertStringToIcon(String st) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Invalid Base64 throws and is caught, returning null; bytes that are not an image
            // make decodeByteArray return null as well.
            bitmapArray = Base64.decode(st, Base64.DEFAULT);
            bitmap =
                    BitmapFactory.decodeByteArray(bitmapArray, 0,
                            bitmapArray.length);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }


    public static String getVersionName() {
        // Returned unchanged if the package lookup fails.
        String version = "0.0.0";
        PackageManager pm = UiUtils.getContext().getPackageManager();
        try {
            PackageInfo packName = pm.getPackageInfo(UiUtils.getContext().getPackageName(), 0);
            version = packName.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static int getVersionCode() {
        // Stays 0 if the package lookup fails.
        int versionCode = 0;
        PackageManager pm = UiUtils.getContext().getPackageManager();
        try {
            PackageInfo packName = pm.getPackageInfo(UiUtils.getContext().getPackageName(), 0);
            versionCode = packName.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    public static void stopErrorRL(RefreshLayout mRefreshLayout, MultiStateView msv) {
        // Only one branch runs: an active refresh or load-more is ended as failed, and the error
        // view state is set only when neither is in progress.
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh(false);
        } else if (mRefreshLayout.getState() == RefreshState.Loading) {
            mRefreshLayout.finishLoadMore(false);
        } else {
            if (msv != null) {
                // 1: error state
                msv.setViewState(1);
            }
        }
    }

    public static void stopSuccessRL(RefreshLayout mRefreshLayout, MultiStateView msv) {
        // Unlike stopErrorRL, the content state is set on every call, before any active refresh or
        // load-more is closed as successful.
        if (msv != null) {
            // 0: content state
            msv.setViewState(0);
        }
        if (mRefreshLayout.getState() == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh(true);
        }
        if (mRefreshLayout.getState() == RefreshState.Loading) {
            mRefreshLayout.finishLoadMore(true);
        }
    }

    public static long randomSecond(long from, long to) {
        // nextInt spans the whole int range, so the remainder lies strictly between -(to - from)
        // and to - from. abs folds it into [0, to - from), and adding from gives [from, to).
        // Example: from 10, to 20, nextInt -37 gives -7, then 7, then 17. When to equals from, the
        // remainder divides by zero and throws ArithmeticException.
        long a = new Random().nextInt();
        a = Math.abs(a % (to - from));
        return a + from;
    }

    public static void setGoneAndVisible(int ifVisible, View... view) {
        for (int i = 0; i < view.length; i++) {
            // ifVisible goes straight to setVisibility, so it must be one of the View visibility
            // constants.
            view[i].setVisibility(ifVisible);
        }
    }

    /**
     * 去除HTML 代码
     */
    public static String delHTMLTag(String htmlStr){
        //定义script的正则表达式
        String   scriptRegex="<script[^>]*?>[\\s\\S]*?<\\/script>";
        //定义style的正则表达式
        String   styleRegex="<style[^>]*?>[\\s\\S]*?<\\/style>";
        //定义HTML标签的正则表达式
        String   htmlRegex="<[^>]+>";

        // Script and style blocks are removed first, together with their contents, because the
        // general tag pattern would strip only their tags and leave the code text behind. Example:
        // "<p>Hi<script>x()</script></p>" ends as "Hi".
        Pattern scriptPattern  =  Pattern.compile(scriptRegex,Pattern.CASE_INSENSITIVE);
        Matcher scriptMatcher  =  scriptPattern.matcher(htmlStr);
        htmlStr = scriptMatcher.replaceAll("");

        Pattern stylePattern  =  Pattern.compile(styleRegex,Pattern.CASE_INSENSITIVE);
        Matcher styleMatcher  =  stylePattern.matcher(htmlStr);
        htmlStr = styleMatcher.replaceAll("");

        Pattern htmlPattern  =  Pattern.compile(htmlRegex,Pattern.CASE_INSENSITIVE);
        Matcher htmlMatcher  =  htmlPattern.matcher(htmlStr);
        // Removes every remaining tag; character entities such as &amp; stay as written.
        htmlStr = htmlMatcher.replaceAll("");

        // Trims the whitespace that removed tags at either end leave behind.
        return   htmlStr.trim();
    }

}
