/*
 * Shows a report page in an X5 web view. init resolves the title and URL, builds the web view into
 * the fl_web container, applies its settings in loadurl and then loads the page, while a progress
 * bar tracks loading. The activity is registered on the default EventBus from init until
 * onDestroy. In that time it reacts to events that change orientation, replace the toolbar title,
 * dial a number, or fetch a user signature before starting a voice call. Back handling either
 * closes at once for certain titles or walks the web history first.
 */
package com.bribeno.coach.ui.index;

import android.annotation.SuppressLint;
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

@Route(path = RouterPath.HTML_ACTIVITY)
public class ReportTableActivity extends BaseActivity implements Constant {

    /**
     * Public so the generated injector can assign them; each is null when its intent extra was
     * missing, which init checks before falling back to the bundle.
     */
    public String title;
    public String url;

    private FrameLayout flWeb;
    private WebView webview;
    private TextView tv_count;
    private RelativeLayout layout_bar;

    private static final String TAG = "ReportTableActivity";


    @Override
    protected int getLayoutId() {
        return R.layout.reporttable;
    }

    /**
     * Final URL chosen in init, used for the first load.
     */
    private String reportUrl = "";

    /**
     * Subscribers below can receive events only after the register call here, and onDestroy must
     * unregister to balance it.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        EventBus.getDefault().register(this);

        String titlePage = "";
        // An injected non-null value wins; otherwise the same extra is read straight from the
        // intent's bundle.
        if (title == null) {
            titlePage = bundle.getString("reportName");
        } else {
            titlePage = title;
        }

        if (url == null) {
            reportUrl = bundle.getString("reportUrl");
        } else {
            reportUrl = url;
        }


        setContentView(titlePage, true);


        flWeb = (FrameLayout) findViewById(R.id.fl_web);

        // Created in code rather than inflated, so onDestroy removes it from flWeb by hand before
        // destroying it.
        webview = new WebView(this);
        flWeb.addView(webview);

        layout_bar = (RelativeLayout) findViewById(R.id.layout_bar);
        tv_count = (TextView) findViewById(R.id.tv_count);

        // Page scripts reach the BBWebJscript object under the JavaScript name "app".
        webview.addJavascriptInterface(new BBWebJscript(), "app");
        // Settings and clients must be applied before loadUrl so the first page load already uses
        // them.
        loadurl();
        webview.loadUrl(reportUrl);

        webview.setOnClickListener(click);
        // When online, this replaces the LOAD_DEFAULT mode that loadurl just set, so pages skip
        // the cache; offline, the cache-else-network mode from loadurl stays.
        if (NetUtils.isNetConnected(this)) {
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // The touch listener only forwards a click and returns false, so the web view still
        // handles every touch itself.
        webview.setOnTouchListener(touch);

        // The toolbar back button follows the same rules as onBackPressed, so a change to one
        // usually needs the same change in the other.
        findViewById(R.id.layout_back).setOnClickListener(v -> {
            if ("教练考试".equals(title) && "年度合格率".equals(title)) {
                finish();
            } else if ("教练任务进度".equals(title) || "年度合格率".equals(title)) {
                finish();
            } else {
                // Otherwise one press goes back one web page, and the activity finishes only once
                // there is no history left.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if ("教练考试".equals(title) && "年度合格率".equals(title)) {
            finish();
        } else if ("教练任务进度".equals(title) || "年度合格率".equals(title)) {
            finish();
        } else {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                finish();
            }
        }
    }


    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private View.OnTouchListener touch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false after performClick lets the event continue to the web view's own
            // touch handling.
            webview.performClick();
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The view is detached from its parent and stopped before destroy is called, and scripting
        // is turned off, so no page work runs on a view being torn down.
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

        // Called last so the activity's base teardown runs after the web view is released.
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void screenChange(ScreenEvent event) {
        Log.d(TAG, "screenChange: " + event.getScreen());
        // The event value is used directly as an ActivityInfo orientation constant, overriding the
        // portrait lock set in init.
        setRequestedOrientation(event.getScreen());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setActivityTitle(TitleEvent event) {
        // The page can set any title except this one, which leaves the toolbar text unchanged.
        if (!"教练任务进度".trim().equals(event.getTitle())) {
            TextView activityTitle = findViewById(R.id.tv_title);
            activityTitle.setText(event.getTitle());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callPhone(CallEvent event) {
        JakeTool.INSTANCE.callPhoneByActivity(this, event.getPhone());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callUserByVoiceCall(VoiceEvent voiceEvent) {

        // A missing event shows the error toast, but a missing place ID or car code, or no overlay
        // permission, ends the request with nothing shown.
        if (voiceEvent != null && voiceEvent.getEvent() != null) {

            VoiceCallEvent event = voiceEvent.getEvent();

            if (event.getPlaceId() != null && event.getCarCode() != null) {

                if (FloatingWindowHelper.canDrawOverlays(this, true)) {

                    // The stored token defaults to an empty string when none has been saved; the
                    // request runs on the io scheduler and the result is handled on the main
                    // thread.
                    IdeaApi.getAiCarService()
                            .getUserSig(SpUtils.getString(UiUtils.getContext(), "AI_CAR_TOKEN", ""),  new UserSigReq(event.getPlaceId(), event.getCarCode(),0))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CommonAiObserver<BasicAiResponse<UserSigBean>>(this,false,true) {
                                @Override
                                public void onSuccess(BasicAiResponse<UserSigBean> carNoListBasicAiResponse) {
                                    if (carNoListBasicAiResponse != null) {
                                        if (carNoListBasicAiResponse.getBody() != null) {
                                            // A mobile number in the body is what permits the
                                            // call; it goes to TrtcService together with the car
                                            // code, worker name and the original event.
                                            if (carNoListBasicAiResponse.getBody().getMobileNo()!=null) {
                                                TrtcService.Companion.startCall(carNoListBasicAiResponse.getBody().getMobileNo(), event.getCarCode(), carNoListBasicAiResponse.getBody().getWorkName(), event);
                                            } else if (carNoListBasicAiResponse.getMsg() != null) {
                                                ToastUtils.error(carNoListBasicAiResponse.getMsg()).show();
                                            } else {
                                                ToastUtils.error("该用户不可拨打，请联系管理员").show();
                                            }
                                        } else if (carNoListBasicAiResponse.getMsg() != null) {
                                            ToastUtils.error(carNoListBasicAiResponse.getMsg()).show();
                                        } else {
                                            ToastUtils.error("该用户不可拨打，请联系管理员").show();
                                        }
                                    } else {
                                        ToastUtils.error("该用户不可拨打，请联系管理员").show();
                                    }
                                }

                                @Override
                                protected void onFail(Throwable e) {
                                    // Base failure handling runs first, then the same fixed error
                                    // toast as the other failure paths.
                                    super.onFail(e);

                                    ToastUtils.error("该用户不可拨打，请联系管理员").show();
                                }
                            });
                }
            }
        } else {
            ToastUtils.error("该用户不可拨打，请联系管理员").show();
        }

    }


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void loadurl() {

        // Where a setting is written twice below, the later call decides the value: NARROW_COLUMNS
        // replaces SINGLE_COLUMN, and the cache mode set at the end replaces earlier values.
        WebSettings settings = webview.getSettings();

        webview.requestFocusFromTouch();

        settings.setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // From API 16 on, pages loaded from file URLs are kept from reading other files or
            // other origins through scripts.
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }
        settings.setDomStorageEnabled(true);//是否使用DOM缓存H5的必须打开这项设置,
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.supportMultipleWindows(); //多窗口
        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setNeedInitialFocus(true); //当webview调用requestFocus时为webview设置节点
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND); //支持插件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0：允许混合内容
            settings.setMixedContentMode(0);
        }
        settings.setLoadsImagesAutomatically(true); //设置自动加载图片
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式

        settings.setDomStorageEnabled(true);
        //设置 缓存大小
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        String cacheDirPath = App.getCachePath("cache");
        //设置  缓存路径
        settings.setAppCachePath(cacheDirPath);
        //设置  支持缓存
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        webview.setHorizontalScrollBarEnabled(false);//滚动条水平是否可见
        webview.setVerticalScrollBarEnabled(false);//滚动条垂直是否可见


        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        IX5WebViewExtension ix5 = webview.getX5WebViewExtension();
        // The extension is used only when available, so the scrollbar-fade setting applies to the
        // X5 core alone.
        if (ix5 != null) {
            ix5.setScrollBarFadingEnabled(false);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        if (NetUtils.isNetConnected(this)) {//根据网络获取不同的缓存结果
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {//无网络情况下，强制采用缓存方式，有啥加载啥，不要失败
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Each override only delegates to super, so page loading, HTTP errors and URL routing keep
        // the default behaviour.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {

                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Values under 100 show the bar with the percentage, e.g. 42 gives "42%"; at 100
                // the bar is hidden.
                if (i < 100) {
                    tv_count.setText(i + "%");
                    layout_bar.setVisibility(View.VISIBLE);
                } else {
                    layout_bar.setVisibility(View.GONE);
                }

            }

            //扩充缓存的容量
            @Override
            public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the requested space, e.g. a need of 3 MB raises the quota to 6 MB.
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }
        });
    }


    private class WCClient extends android.webkit.WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            callback.invoke(origin, true, false);
        }
    }

}
