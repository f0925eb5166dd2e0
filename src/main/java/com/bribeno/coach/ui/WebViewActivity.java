/*
 * Shows one web page in an X5 WebView under a custom title bar. startActivity packs a URL and
 * title into extras, and init reads them back, sets JavaScript, storage, file, layout and cache
 * options, attaches clients that drive the progress bar and record HTTP errors with the crash
 * reporter, and loads the URL. The lifecycle methods keep the WebView's timers and state in step
 * with the activity and destroy it at the end. They also stop CountAiTimeService when the loaded
 * URL contains a marker string.
 */
package com.bribeno.coach.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.BarUtils;
import com.bribeno.coach.App;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.service.CountAiTimeService;
import com.bribeno.coach.utils.NetUtils;
import com.bribeno.coach.utils.StatusBarUtil;
import com.bribeno.coach.widget.EasyTitleBar;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private String webUrl;
    private String title;
    private WebSettings webSettings;
    /**
     * Extra key for the page address, shared by startActivity, which writes it, and init, which
     * reads it.
     */
    public static final String WEBURL = "webUrl";
    public static final String TITLE = "title";
    /**
     * Made visible when a page starts, hidden when it finishes, and updated with load progress in
     * between.
     */
    private ProgressBar mProgressBar = null;

    @Override
    protected int getLayoutId() {
        // The layout must provide the title_bar, wv_web_view and webView_progress_bar ids that
        // init looks up.
        return R.layout.activity_webview;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        EasyTitleBar toolbar = findViewById(R.id.title_bar);
        // Tapping the title bar's left area closes the page.
        toolbar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        // Moving the title bar down by the status bar height keeps it from being drawn under the
        // status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(toolbar);

        // Missing extras leave webUrl and title null, because getStringExtra returns null for an
        // absent key.
        Intent intent = getIntent();
        if (intent != null) {
            webUrl = intent.getStringExtra(WEBURL);
            title = intent.getStringExtra(TITLE);
            toolbar.setTitle(title);
        }
        webView = findViewById(R.id.wv_web_view);
        mProgressBar = findViewById(R.id.webView_progress_bar);

        webSettings = webView.getSettings();
        webView.requestFocusFromTouch();

        //启用javascript
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        // 启用JS、DOM缓存
        webSettings.setDomStorageEnabled(true);
        //支持viewport标签
        webSettings.setUseWideViewPort(true);
        //缩小内容以适应屏幕宽度
        webSettings.setLoadWithOverviewMode(true);

        // 设置网页布局类型：1、LayoutAlgorithm.NARROW_COLUMNS参数：适应内容大小 2、LayoutAlgorithm.SINGLE_COLUMN 参数：适应屏幕，内容将自动缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //仅读取多窗口设置，返回值未使用
        webSettings.supportMultipleWindows();
        //是否可访问WebView的文件系统
        webSettings.setAllowFileAccess(true);
        //加载页面时请求焦点
        webSettings.setNeedInitialFocus(true);
        //允许WebView使用Javascript打开的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //插件功能开关
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //允许http与https混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mode constant comes from the platform WebSettings class and is handed to the X5
            // settings as a plain int.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

//===============================缓存===========================
        // 设置允许自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置文件编码
        webSettings.setDefaultTextEncodingName("utf-8");
        //启动简单存储(dom storage)
        webSettings.setDomStorageEnabled(true);
        //开启缓存
        webSettings.setAppCacheMaxSize((long) (8 * 1024 * 1024));// 缓存最多可以有8M
        // The app-cache directory comes from the App helper and starts with the 8 MB cap set
        // above; the chrome client below raises the cap when a page needs more.
        final String mFilesDir = App.getCachePath("cache");
        webSettings.setAppCachePath(mFilesDir);   // 设置缓存路径
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //启用缓存
        webSettings.setAppCacheEnabled(true);


        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // The X5 extension may be absent, so scrollbar fading is changed only when one is
        // returned.
        IX5WebViewExtension webviewx5 = webView.getX5WebViewExtension();
        if (webviewx5 != null) {

            webviewx5.setScrollBarFadingEnabled(false);

        }

        // The mode set here is replaced by the connectivity check that follows. Connectivity is
        // read only once, when the page opens.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //根据是否联网进行缓存设置
        if (NetUtils.isNetConnected(this)) {
            //根据cache-control决定是否从网络上取数据
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据
            // WebSettings.LOAD_CACHE_ELSE_NETWORK 本地没有数据再从网络上获取。
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // These callbacks only show or hide the progress bar and then pass the event on to the
        // base client.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            // Runs for HTTP error responses on any resource of the page, including subresources.
            @Override
            public void onReceivedHttpError(
                    WebView view,
                    WebResourceRequest request,
                    WebResourceResponse errorResponse) {
                //获取请求方法 Post or Get
                String method = request.getMethod();
                //返回数据
                int statusCode = errorResponse.getStatusCode();
                String encoding = errorResponse.getEncoding();
                String reasonPhrase = errorResponse.getReasonPhrase();
                // getData returns a stream, so String.valueOf gives that object's string form, not
                // the body text.
                String responseData = String.valueOf(errorResponse.getData());

                //在异常情况下上报错误数据到bugly
                CrashReport.putUserData(
                        WebViewActivity.this,
                        "请求方法：" + method,
                        "返回数据：StatusCode:" + statusCode
                                + "Encoding:" + encoding
                                + "ReasonPhrase:" + reasonPhrase
                                + "ResponseData:" + responseData
                );
                super.onReceivedHttpError(view, request, errorResponse);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress goes from 0 to 100 while the page loads.
                mProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage,
                                                 long quota, WebStorage.QuotaUpdater quotaUpdater) {
                // The quota becomes double the requested size. For example, asking for 4 MB sets
                // it to 8 MB.
                quotaUpdater.updateQuota(requiredStorage * 2);//扩大2倍
            }
        });

        // The URL is loaded only after both clients are in place, so progress and errors from the
        // first request are handled.
        webView.loadUrl(webUrl);
    }


    /**
     * pauseTimers pauses timers for all WebViews in the process. onResume must call resumeTimers
     * to restart them.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseTimers(); //小心这个！！！暂停整个 WebView 所有布局、解析、JS。
            webView.onPause();  //暂停当前 WebView 实例
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pages whose address contains this marker go with CountAiTimeService, so closing such a
        // page stops it. This depends on webUrl from init.
        if (webUrl.contains("aicar365")) {
            stopService(new Intent(WebViewActivity.this, CountAiTimeService.class));
        }

        if (webView != null) {
            // Detaches child views before destroy releases the WebView. Both run after
            // super.onDestroy.
            webView.removeAllViews();
        }
        webView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity context such as a service or
     * the application.
     */
    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEBURL, url);
        intent.putExtra(TITLE, title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
