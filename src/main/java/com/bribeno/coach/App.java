/*
 * Initializes the app process: it reads the stored consent flag and starts the consent-gated
 * third-party SDKs only when it is true, while emoji, the QR library, routing and the call profile
 * manager are set up either way. Work for the main process (map, Weex engine, X5, WeChat, image
 * loader, VM policy) runs only when the package name equals the process name read from /proc. The
 * static initSecret repeats the consent-gated setup later through UiUtils' context, so
 * UiUtils.init must have run first. initWeex also installs activity lifecycle callbacks that count
 * started activities and drive token logout, the call service and call state. A static
 * isBackground flag is raised by screen-off broadcasts and UI-hidden memory trims and cleared by
 * any activity resume.
 */
package com.bribeno.coach;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;
import androidx.multidex.MultiDexApplication;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.alibaba.weex.plugin.loader.WeexPluginContainer;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.bribeno.coach.base.BasicAiResponse;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.qiyukf.QiYuKfConfig;
import com.bribeno.coach.ui.trtc.login.ProfileManager;
import com.bribeno.coach.ui.trtc.media.TRTCAudioCallActivity;
import com.bribeno.coach.utils.PackageUtils;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.utils.VersionUtil;
import com.bribeno.coach.utils.location.LocationService;
import com.bribeno.coach.weex.commons.adapter.DefaultWebSocketAdapterFactory;
import com.bribeno.coach.weex.commons.adapter.JSExceptionAdapter;
import com.bribeno.coach.weex.commons.adapter.PicassoImageAdapter;
import com.bribeno.coach.weex.extend.adapter.ApmGenerator;
import com.bribeno.coach.weex.extend.adapter.DefaultAccessibilityRoleAdapter;
import com.bribeno.coach.weex.extend.adapter.InterceptWXHttpAdapter;
import com.bribeno.coach.weex.extend.adapter.WXAnalyzerDemoListener;
import com.bribeno.coach.weex.extend.component.BBDatePicker;
import com.bribeno.coach.weex.extend.component.BBDatePickerComponent;
import com.bribeno.coach.weex.extend.component.BBGrayPickerComponent;
import com.bribeno.coach.weex.extend.component.BBMapView;
import com.bribeno.coach.weex.extend.module.BBWeexGetInfoModule;
import com.bribeno.coach.weex.extend.module.BBWeexIMChatModule;
import com.bribeno.coach.weex.extend.module.BBWeexLoadingModule;
import com.bribeno.coach.weex.extend.module.BBWeexLocationModule;
import com.bribeno.coach.weex.extend.module.BBWeexMobModule;
import com.bribeno.coach.weex.extend.module.BBWeexNetworkModule;
import com.bribeno.coach.weex.extend.module.BBWeexRouteModule;
import com.bribeno.coach.weex.extend.module.BBWeexSystemModule;
import com.bribeno.coach.widget.MyRefreshLayout;
import com.bribeno.coach.widget.imageloader.GlideImageLoaderStrategy;
import com.bribeno.coach.widget.imageloader.ImageLoader;
import com.qiyukf.unicorn.api.Unicorn;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXException;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Extends MultiDexApplication, which installs MultiDex before onCreate runs. All setup lives in
 * onCreate and in the static helpers it shares with initSecret.
 */
public class App extends MultiDexApplication {
    /**
     * Read once in onCreate from the "isAgreed" preference, default false; it is not read again,
     * and initSecret does not consult it.
     */
    private boolean isAgreed;// 是否已同意
    /**
     * Set only by regToWx, which onCreate calls only in the main process with consent; until then
     * it is null.
     */
    public static IWXAPI api;
    /**
     * Assigned by onCreate (main process with consent) or by initSecret (main process); in any
     * other case it stays null.
     */
    public static LocationService locationService;

    static {
        // Runs when the class loads, so every SmartRefreshLayout that is not given its own header
        // or footer uses MyRefreshLayout for both ends.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new MyRefreshLayout(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new MyRefreshLayout(context);
            }
        });
    }

    //填入自己创建的app的appid(对应开放平台官网上的appid)
    public void regToWx() {
        // The third argument asks the WeChat SDK to check the app signature. The receiver below is
        // registered on the application and never unregistered, so it lives as long as the
        // process.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // 监听微信刷新广播
        registerReceiver(new BroadcastReceiver() {

            // Registers again with WeChat each time the WeChat refresh broadcast arrives, in
            // addition to the registration at startup.
            @Override
            public void onReceive(Context context, Intent intent) {
                //建议动态监听微信启动广播进行注册到微信
                api.registerApp("YOUR_WECHAT_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    public void onCreate() {
        // Steps run in order inside one try, so a step that throws ends onCreate there and every
        // later step, such as ARouter.init, is skipped.
        try {
            super.onCreate();
            // Consent is read before anything gated on it. UiUtils.init follows because
            // mobclickInit, isProcess and getCachePath obtain their context from
            // UiUtils.getContext.
            isAgreed = SpUtils.getBoolean(this, "isAgreed", false);
            UiUtils.init(this);
            if (isAgreed) {
                initTencent();
                mobclickInit();
                QiYuKfConfig.INSTANCE.initQiYuKf();
            }

            // JVerification starts in every process regardless of consent. The callback logs
            // milliseconds elapsed since time; for example, a callback arriving 120 ms after init
            // logs consists = 120.
            JVerificationInterface.setDebugMode(true);
            long time = System.currentTimeMillis();
            JVerificationInterface.init(this, (code, result) -> Log.d(
                    "app",
                    "[init] code = " + code + " result = " + result + " consists = " + (System.currentTimeMillis() - time)));


            // Emoji setup runs in every process and does not depend on consent.
            initEmoji();
            // 百度地图的启动
            if (isMainProcess()) {
                // baidu map
                try {
                    // The map setup has its own try, so a failure is logged and shown as a toast
                    // while Weex setup still runs.
                    if (isAgreed) {
                        locationService = new LocationService(App.this);
                        SDKInitializer.initialize(App.this);
                        SDKInitializer.setCoordType(CoordType.BD09LL);
                    }
                } catch (Exception e) {
                    Log.e("DDDDD", String.valueOf(e.getMessage()));
                    ToastUtils.info(String.valueOf(e.getMessage()));
                }

                // weex
                listenForScreenTurningOff();
                initWeex();
                // x5
                if (isAgreed) {
                    initX5Kernel();
                }
                // weixin
                if (isAgreed) {
                    regToWx();
                }
                // image loader
                ImageLoader.getInstance().setLoadImgStrategy(new GlideImageLoaderStrategy());
                //  Strict Mode Policy in effect for android.os.StrictMode$StrictModeFileUriExposedViolation
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            }
            // QR display options are initialized in every process.
            ZXingLibrary.initDisplayOpinion(this);


            // The build type is stored before Bugly and JPush start. mobclickInit has already run
            // by this point, so its channel used whatever VersionUtil held before this assignment.
            if (isAgreed) {
                SpUtils.putString(this, "buildType", "release");
                VersionUtil.setBuildType("release");
                JPushInterface.setDebugMode(false);
                CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
                JPushInterface.init(this);
            }
            ARouter.init(this);

            // Hands the application context to the call profile manager after routing is ready.
            ProfileManager.getInstance().initContext(this);
        } catch (Exception e) {

        }
    }

    private static void initTencent() {
        // Tells the Tencent SDK permission is granted and passes the device model. It is static so
        // initSecret can reuse it.
        Tencent.setIsPermissionGranted(true, Build.MODEL);
    }

    private void initEmoji() {
        // setReplaceAll(true) makes EmojiCompat replace every emoji it knows, not only those the
        // system font lacks. Both callbacks only log.
        BundledEmojiCompatConfig config = new BundledEmojiCompatConfig(getApplicationContext());
        config.setReplaceAll(true)
                .registerInitCallback(new EmojiCompat.InitCallback() {
                    @Override
                    public void onInitialized() {
                        Log.i("Splash", "loadEmojiFromBundled()->onInitialized()");
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        Log.e("Splash", "loadEmojiFromBundled()->onFailed()", throwable);
                    }
                });
        EmojiCompat.init(config);
    }

    private void mobclickInit() {
        try {
            // The channel is the build type, an underscore and the version name; with build type
            // "release" and version name "4.4.0" it is "release_4.4.0". Any exception is
            // swallowed, so analytics failing never stops onCreate.
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", VersionUtil.getBuildType() + "_" + PackageUtils.getVersionName(UiUtils.getContext()), UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setLogEnabled(true);
        } catch (Exception e) {

        }

    }

    private boolean isMainProcess() {
        // A secondary process such as "com.bribeno.coach:push" does not match. If getProcessName
        // returns null, TextUtils.equals yields false, so the process is treated as not main.
        return TextUtils.equals(getPackageName(), App.this.getProcessName(android.os.Process.myPid()));
    }


    private static boolean isProcess() {
        // Static twin of isMainProcess for initSecret. It uses UiUtils' context, so it depends on
        // UiUtils.init having run.
        return TextUtils.equals(UiUtils.getContext().getPackageName(), App.getProcessName(android.os.Process.myPid()));
    }

    // 初始化各第三方 SDK
    public static void initSecret() {
        // tencent
        initTencent();
        // um
        try {
            // Unlike onCreate, this path does not call regToWx or start customer service. The
            // channel is built from VersionUtil before setBuildType("release") runs further down
            // this method.
            String type = VersionUtil.getBuildType();

            String mine = type + "_" + PackageUtils.getVersionName(UiUtils.getContext());


            UMConfigure.init(UiUtils.getContext(), "YOUR_UMENG_APP_KEY", mine, UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setLogEnabled(true);
        } catch (Exception e) {

        }

        // 百度地图
        if (isProcess()) {
            // baidu location
            try {
                // Runs only in the main process; a failure is logged and shown as a toast, and the
                // method continues.
                locationService = new LocationService(UiUtils.getContext());
                SDKInitializer.initialize(UiUtils.getContext());
                SDKInitializer.setCoordType(CoordType.BD09LL);
            } catch (Exception e) {
                Log.e("DDDDD", String.valueOf(e.getMessage()));
                ToastUtils.info(String.valueOf(e.getMessage()));
            }
        }
        //x5 底层
        try {
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

                @Override
                public void onViewInitFinished(boolean arg0) {
                    // 内核初始化完成，可能为x5内核，也可能为系统内核
                    Log.d("app", " onViewInitFinished is " + arg0);
                }

                @Override
                public void onCoreInitFinished() {
                }
            };
            // Same X5 setup as initX5Kernel, but with UiUtils' context so it can run statically.
            QbSdk.initX5Environment(UiUtils.getContext(), cb);
        } catch (Exception e) {

        }


        // jpush & bugly
        SpUtils.putString(UiUtils.getContext(), "buildType", "release");
        // The build type is written to preferences and VersionUtil before JPush and Bugly start,
        // matching the order in onCreate.
        VersionUtil.setBuildType("release");

        JPushInterface.setDebugMode(false);
        CrashReport.initCrashReport(UiUtils.getContext(), "YOUR_BUGLY_APP_ID", false);
        JPushInterface.init(UiUtils.getContext());
    }

    private void initWeex() {
        // init weex
        try {
            // The global bridge config and custom options are set before WXSDKEngine.initialize.
            WXBridgeManager.updateGlobalConfig("wson_on");
            WXEnvironment.setOpenDebugLog(true);
            WXEnvironment.setApkDebugable(true);
            WXSDKEngine.addCustomOptions("appName", "WXSample");
            WXSDKEngine.addCustomOptions("appGroup", "WXApp");

            // The adapters given here handle images, web sockets, JS exceptions, HTTP and APM for
            // every Weex instance.
            WXSDKEngine.initialize(
                    this,
                    new InitConfig.Builder()
                            .setImgAdapter(new PicassoImageAdapter())
                            .setWebSocketAdapterFactory(new DefaultWebSocketAdapterFactory())
                            .setJSExceptionAdapter(new JSExceptionAdapter())
                            .setHttpAdapter(new InterceptWXHttpAdapter())
                            .setApmGenerater(new ApmGenerator())
                            .build()
            );

            WXSDKManager.getInstance().addWXAnalyzer(new WXAnalyzerDemoListener());
            WXSDKManager.getInstance().setAccessibilityRoleAdapter(new DefaultAccessibilityRoleAdapter());
            //注册自定义组件和模块
            try {
                // Weex pages refer to these modules and components by the registered strings, not
                // by class name; for example, "BBPicker" maps to BBDatePickerComponent and
                // "BBSchedulingPicker" to BBGrayPickerComponent. A WXException skips the remaining
                // registrations but not the lifecycle callbacks below.
                WXSDKEngine.registerModule("BBWeexNetworkModule", BBWeexNetworkModule.class);
                WXSDKEngine.registerModule("BBWeexGetInfoModule", BBWeexGetInfoModule.class);
                WXSDKEngine.registerModule("BBWeexRouteModule", BBWeexRouteModule.class);
                WXSDKEngine.registerModule("BBWeexSystemModule", BBWeexSystemModule.class);
                WXSDKEngine.registerModule("BBWeexIMChatModule", BBWeexIMChatModule.class);
                WXSDKEngine.registerModule("BBWeexLocationModule", BBWeexLocationModule.class);
                WXSDKEngine.registerModule("BBWeexLoadingModule", BBWeexLoadingModule.class);
                WXSDKEngine.registerModule("BBWeexMobModule", BBWeexMobModule.class);
                WXSDKEngine.registerComponent("BBMapView", BBMapView.class);
                WXSDKEngine.registerComponent("BBSchedulingPicker", BBGrayPickerComponent.class);
                WXSDKEngine.registerComponent("BBPicker", BBDatePickerComponent.class);
                WXSDKEngine.registerComponent("BBDatePicker", BBDatePicker.class);
                //注册BindingX
                BindingX.register();
                WeexPluginContainer.loadAll(this);
            } catch (WXException e) {
                e.printStackTrace();
            }
            // size counts started minus stopped activities;
            // realSize counts created activities. Both live only as long as the process.
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public int size = 0;
                public int realSize = 0;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    realSize++;
                    if (realSize >= 1 && activity.getLocalClassName().contains("MainActivity")) {
                        // When MainActivity is created with a non-empty AI_CAR_TOKEN, logout is
                        // requested on an IO thread. Only a response clears the token, on the main
                        // thread; after a failure the token stays, so the next MainActivity
                        // creation sends the request again.
                        if (SpUtils.getString(UiUtils.getContext(), "AI_CAR_TOKEN", "") != null && SpUtils.getString(UiUtils.getContext(), "AI_CAR_TOKEN", "").length() > 0) {
                            IdeaApi.getAiCarService().coachLoginOut(SpUtils.getString(UiUtils.getContext(), "AI_CAR_TOKEN", ""))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<BasicAiResponse<Object>>() {
                                        @Override
                                        public void accept(BasicAiResponse<Object> objectBasicAiResponse) throws Exception {
                                            SpUtils.putString(UiUtils.getContext(), "AI_CAR_TOKEN", "");
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            Log.e("app", "coachLoginOut failed", throwable);
                                        }
                                    });
                        }
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Every start of an activity other than tutorial, login, splash or audio call
                    // checks the user: logged in (non-empty token), no AI_CAR_TOKEN, and role id
                    // 5. When all hold, the call service is started, and this repeats on each such
                    // start.
                    size++;
                    if (size >= 1) {
                        if (!activity.getLocalClassName().contains("TutorialActivity") && !activity.getLocalClassName().contains("LoginActivity") && !activity.getLocalClassName().contains("SplashActivity")) {
                            if (!activity.getLocalClassName().contains("TRTCAudioCallActivity")) {
                                if (SpUtils.getString(UiUtils.getContext(), "token", "") != null && SpUtils.getString(UiUtils.getContext(), "token", "").length() != 0) {
                                    if (SpUtils.getString(UiUtils.getContext(), "AI_CAR_TOKEN", "") == null || SpUtils.getString(UiUtils.getContext(), "AI_CAR_TOKEN", "").length() == 0) {
                                        if (Infos.parserLoginData() != null && Infos.parserLoginData().getRoleId() == 5) {
                                            MainActivity.startTrtcService(activity);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Any resumed activity ends the background state set by a screen-off broadcast
                    // or a memory trim.
                    if (isBackground) {
                        isBackground = false;
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // size falls to zero when the last started activity stops. For example, A
                    // starts (1), B starts (2), A stops (1), B stops (0); then, unless B is
                    // TRTCAudioCallActivity, a role-5 user's call type is reset to -1.
                    size--;
                    if (size <= 0) {
                        if (!activity.getLocalClassName().contains("TRTCAudioCallActivity")) {
                            if (Infos.parserLoginData() != null && Infos.parserLoginData().getRoleId() == 5) {
                                TRTCAudioCallActivity.type = -1;
                            }
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (size <= 0) {
                        // The customer-service session is logged out once an activity is destroyed
                        // with none started.
                        Unicorn.logout();
                    }
                }
            });
        } catch (Exception e) {

        }

    }

    public static long getMainThreadId() {
        return android.os.Process.myPid();
    }


    private void initX5Kernel() {
        try {
            // Instance version of the X5 setup in initSecret. The callback only logs, and any
            // exception is swallowed so onCreate continues.
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

                @Override
                public void onViewInitFinished(boolean arg0) {
                    // 内核初始化完成，可能为x5内核，也可能为系统内核
                    Log.d("app", " onViewInitFinished is " + arg0);
                }

                @Override
                public void onCoreInitFinished() {
                }
            };
            QbSdk.initX5Environment(getApplicationContext(), cb);
        } catch (Exception e) {

        }

    }

    public static String getCachePath(String type) {
        // Appends a separator to the app's external files directory for type; for example, "image"
        // gives the "files/image" directory followed by "/". When getExternalFilesDir returns
        // null, the result is the text "null/".
        return (UiUtils.getContext().getExternalFilesDir(type) + File.separator);
    }

    /**
     * Reads the name from /proc/<pid>/cmdline, which ends in NUL bytes; trim() strips them because
     * '\0' is below ' '. A secondary process such as "com.bribeno.coach:push" then differs from the
     * package name. Returns null if the file can't be read, and the empty string if it is empty.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // Only the first line is read; the reader is closed in finally on both the return path
            // and the failure path.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Starts true, so the app counts as in the background until the first activity resumes.
     */
    private static boolean isBackground = true;

    public static boolean isBackground() {
        return isBackground;
    }

    private void listenForScreenTurningOff() {
        // The screen-off broadcast reaches only receivers registered at runtime, so this listener
        // is registered here rather than declared statically.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                isBackground = true;
            }
        }, intentFilter);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI is hidden, so it marks the
        // background state; other levels leave the flag unchanged.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            isBackground = true;
        }
    }
}
