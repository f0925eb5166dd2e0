/*
 * Hosts an X5 WebView that shows the page named by the reportUrl extra under the title from
 * reportName, with BBWebJscript exposed to page script as "app". init resolves the two extras,
 * configures the WebView through loadurl and only then loads the page, while a progress bar
 * follows loading. Between init and onDestroy the activity is registered on the default EventBus,
 * and its main-thread subscribers let other code change orientation and title, dial a number, or
 * start a voice call once a user signature has been fetched. Back walks the page history before
 * closing, except for one fixed title, and onDestroy stops the page and destroys the WebView.
 */
package com.bribeno.coach.ui.index;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.App;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicAiResponse;
import com.bribeno.coach.bean.repo.UserSigBean;
import com.bribeno.coach.bean.repo.UserSigReq;
import com.bribeno.coach.constants.Constant;
import com.bribeno.coach.event.CallEvent;
import com.bribeno.coach.event.ScreenEvent;
import com.bribeno.coach.event.TitleEvent;
import com.bribeno.coach.event.VoiceCallEvent;
import com.bribeno.coach.event.VoiceEvent;
import com.bribeno.coach.html.BBWebJscript;
import com.bribeno.coach.net.CommonAiObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.router.RouterPath;
import com.bribeno.coach.service.CountAiTimeService;
import com.bribeno.coach.service.TrtcService;
import com.bribeno.coach.utils.FloatingWindowHelper;
import com.bribeno.coach.utils.JakeTool;
import com.bribeno.coach.utils.NetUtils;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.utils.UiUtils;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached through ARouter at AI_HTML_ACTIVITY or through the static startActivity below; both
 * routes carry the same two extra keys.
 */
@Route(path = RouterPath.AI_HTML_ACTIVITY)
public class AiH5Activity extends BaseActivity implements Constant {

    @Override
    protected int getLayoutId() {
        return R.layout.reporttable;
    }

    private static final String TAG = "ReportTableActivity";

    private WebView webview;

    private FrameLayout flWeb;

    private TextView tv_count;

    private RelativeLayout layout_bar;

    /**
     * Set in init from the injected url or the raw extra; onDestroy checks it to decide whether to
     * stop CountAiTimeService.
     */
    private String reportUrl = "";

    /**
     * Besides naming the page, this is compared with a fixed title literal in the back handlers,
     * where a match closes the screen without walking the page history.
     */
    @Autowired(name = "reportName")
    public String title;

    @Autowired(name = "reportUrl")
    public String url;

    @Override
    protected void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Starts locked to portrait; a later ScreenEvent can replace this orientation through
        // screenChange.
        AiH5Activity.super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Registered before the page loads so events raised by page script are already delivered;
        // the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // When injection left a field null, the value is read straight from the extras under the
        // same key, so launches through startActivity and through ARouter both work.
        String reportTitle = title == null ? bundle.getString("reportName") : title;
        reportUrl = url == null ? bundle.getString("reportUrl") : url;
        setContentView(reportTitle, true);

        flWeb = findViewById(R.id.fl_web);
        // The WebView is built in code and added to fl_web, which is why onDestroy detaches it
        // from flWeb before destroying it.
        webview = new WebView(this);
        flWeb.addView(webview);
        layout_bar = findViewById(R.id.layout_bar);
        tv_count = findViewById(R.id.tv_count);
        BBWebJscript jshook = new BBWebJscript();
        webview.addJavascriptInterface(jshook, "app");
        // Settings and both clients must be in place before loadUrl, or the first load would run
        // without JavaScript, DOM storage and the progress listener.
        loadurl();
        webview.loadUrl(reportUrl);
        webview.setOnClickListener(click);
        // When the device is online this replaces the cache mode loadurl chose with no-cache;
        // offline, loadurl's cache-else-network mode stays.
        if (NetUtils.isNetConnected(this)) {
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // Every touch also fires performClick; returning false leaves the event to the WebView, so
        // scrolling and taps inside the page keep working.
        webview.setOnTouchListener(touch);
        // The on-screen back arrow follows the same rule as onBackPressed: step back through page
        // history while it exists, otherwise finish.
        findViewById(R.id.layout_back).setOnClickListener(view -> {
            if (!"教练考试".equals(title)) {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        });
    }

    private View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    private View.OnTouchListener touch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent arg1) {
            webview.performClick();
            return false;
        }
    };

    /**
     * For the fixed title the screen always closes at once; for any other title each press pops
     * one page until canGoBack is false, then finishes.
     */
    @Override
    public void onBackPressed() {
        if (!"教练考试".equals(title)) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // CountAiTimeService is stopped only when the page URL contains that marker text; other
        // pages leave it running.
        if (reportUrl.contains("aicar365")) {
            stopService(new Intent(this, CountAiTimeService.class));
        }
        EventBus.getDefault().unregister(this);
        // The WebView is detached from its parent first, then loading stops, JavaScript is
        // switched off and history cleared before destroy, so no script runs against a destroyed
        // view.
        if (webview != null) {
            if (flWeb != null) {
                flWeb.removeView(webview);
            }
            webview.stopLoading();
            webview.getSettings().setJavaScriptEnabled(false);
            webview.clearHistory();
            webview.removeAllViews();
            webview.destroy();
        }
        // super.onDestroy runs last, after the WebView teardown that still needs the activity.
        super.onDestroy();
    }


    /**
     * The event carries a value passed straight to setRequestedOrientation, so it must be one of
     * the ActivityInfo screen orientation constants.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void screenChange(ScreenEvent event) {
        Log.d(TAG, "screenChange: " + event.getScreen());
        setRequestedOrientation(event.getScreen());
    }

    /**
     * Replaces the header text set in init with a title sent by the page, typically through the
     * script bridge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setActivityTitle(TitleEvent event) {
        ((TextView) findViewById(R.id.tv_title)).setText(event.getTitle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callPhone(CallEvent event) {
        JakeTool.INSTANCE.callPhoneByActivity(this, event.getPhone());
    }

    /**
     * A missing event or inner VoiceCallEvent gives an error toast, while a missing place id or
     * car code, or the overlay check returning false, stops silently without any request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callUserByVoiceCall(VoiceEvent event) {
        if (event == null || event.getEvent() == null) {
            ToastUtils.error("该用户不可拨打，请联系管理员").show();
            return;
        }
        VoiceCallEvent voiceCall = event.getEvent();
        if (voiceCall.getPlaceId() == null || voiceCall.getCarCode() == null) {
            return;
        }
        if (!FloatingWindowHelper.canDrawOverlays(this, true)) {
            return;
        }
        // The token is read from shared preferences under AI_CAR_TOKEN with an empty default, and
        // the request carries place id, car code and 0; the call runs on the io scheduler and its
        // result comes back on the main thread.
        IdeaApi.getAiCarService().getUserSig(SpUtils.getString(UiUtils.getContext(), "AI_CAR_TOKEN", ""), new UserSigReq(voiceCall.getPlaceId(), voiceCall.getCarCode(), 0))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonAiObserver<BasicAiResponse<UserSigBean>>(this, false, true) {
                    @Override
                    public void onSuccess(BasicAiResponse<UserSigBean> s) {
                        // A call starts only when response, body and mobile number are all
                        // present; otherwise the server message is shown if there is one, else the
                        // fixed error text, e.g. body present, mobile number null, message "busy"
                        // shows "busy".
                        if (s != null) {
                            if (s.getBody() != null) {
                                if (s.getBody().getMobileNo() != null) {
                                    TrtcService.Companion.startCall(s.getBody().getMobileNo(), voiceCall.getCarCode(), s.getBody().getWorkName(), voiceCall);
                                } else if (s.getMsg() != null) {
                                    ToastUtils.error(s.getMsg()).show();
                                } else {
                                    ToastUtils.error("该用户不可拨打，请联系管理员").show();
                                }
                            } else if (s.getMsg() != null) {
                                ToastUtils.error(s.getMsg()).show();
                            } else {
                                ToastUtils.error("该用户不可拨打，请联系管理员").show();
                            }
                        } else {
                            ToastUtils.error("该用户不可拨打，请联系管理员").show();
                        }
                    }

                    // After the base observer's own failure handling, a network or parse error
                    // shows the same fixed error toast as an empty response.
                    @Override
                    protected void onFail(Throwable e) {
                        super.onFail(e);
                        ToastUtils.error("该用户不可拨打，请联系管理员").show();
                    }
                });
    }

    private class WCClient extends android.webkit.WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(s, callback);
            callback.invoke(s, true, false);
        }
    }

    /**
     * Applies every WebView setting and installs both clients; init calls it once, before the
     * first loadUrl.
     */
    private void loadurl() {
        WebSettings mWebSettings = webview.getSettings();

        webview.requestFocusFromTouch();
        mWebSettings.setJavaScriptEnabled(true);

        // On API 16 and above, pages loaded from file URLs may not read other file URLs or any
        // other origin.
        if (Build.VERSION.SDK_INT >= 16) {
            mWebSettings.setAllowUniversalAccessFromFileURLs(false);
            mWebSettings.setAllowFileAccessFromFileURLs(false);
        }

        mWebSettings.setDomStorageEnabled(true);

        mWebSettings.setUseWideViewPort(true);

        mWebSettings.setLoadWithOverviewMode(true);

        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebSettings.supportMultipleWindows();

        mWebSettings.setAllowFileAccess(true);

        mWebSettings.setNeedInitialFocus(true);

        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);


        // On API 21 and above the mixed-content mode is set to 0 for pages that combine secure and
        // plain resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(0);
        }

        mWebSettings.setLoadsImagesAutomatically(true);

        mWebSettings.setDefaultTextEncodingName("utf-8");//设置编码格式

        mWebSettings.setDomStorageEnabled(true);

        // 1024 * 1024 * 8 gives an app-cache limit of 8,388,608 bytes, stored under
        // App.getCachePath("cache").
        mWebSettings.setAppCacheMaxSize(1024 * 1024 * 8);

        String appCachePath = App.getCachePath("cache");
        mWebSettings.setAppCachePath(appCachePath);

        mWebSettings.setAllowFileAccess(true);

        mWebSettings.setAppCacheEnabled(true);

        webview.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webview.setVerticalScrollBarEnabled(false); //垂直不显示滚动条

        // This second layout call overrides SINGLE_COLUMN set earlier, so pages lay out with
        // NARROW_COLUMNS.
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setUseWideViewPort(true);

        // The X5 extension can be null, so scrollbar fading is changed only when it is available.
        IX5WebViewExtension ex = webview.getX5WebViewExtension();
        if (ex != null) {
            ex.setScrollBarFadingEnabled(false);
        }

        // -1 is the default cache mode; without a network connection it switches to
        // cache-else-network so pages already cached can still open.
        mWebSettings.setCacheMode(-1);
        //根据时候网络来加载缓存
        if (NetUtils.isNetConnected(this)) {
            mWebSettings.setCacheMode(-1);
        } else {
            mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }


        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        // Progress is a percentage: below 100 the bar shows it, e.g. 45 gives "45%", and at 100
        // the bar is hidden.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress < 100) {
                    tv_count.setText(progress + "%");
                    layout_bar.setVisibility(View.VISIBLE);
                } else {
                    layout_bar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReachedMaxAppCacheSize(long arg0, long arg1, WebStorage.QuotaUpdater arg2) {
                // When the app cache is full the quota becomes twice the first argument, e.g.
                // 8,388,608 becomes 16,777,216 bytes.
                arg2.updateQuota(arg0 * 2);
            }
        });
    }

    /**
     * Puts the URL and title under the keys init and the ARouter injector read.
     */
    public static void startActivity(Context context, String reportUrl, String reportName) {
        Intent intent = new Intent(context, AiH5Activity.class);
        intent.putExtra("reportUrl", reportUrl);
        intent.putExtra("reportName", reportName);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as a service or the
        // application, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
