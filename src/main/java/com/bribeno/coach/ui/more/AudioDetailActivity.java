/*
 * Shows one video's details: title, hit count, description, and a WebView that loads the video's
 * link. data holds the VideoBean passed in the launching intent, and its id drives two requests at
 * startup. One request fetches the full record and fills the views; the other reports the visit,
 * and its result is ignored. The WebView is paused and resumed along with the activity and is
 * destroyed when the activity is destroyed.
 */
package com.bribeno.coach.ui.more;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseActivity;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.VideoBean;
import com.bribeno.coach.bean.paramter.LongIdParam;
import com.bribeno.coach.net.CommonObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.router.RouterPath;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@Route(path = RouterPath.AUDIO_ACTIVITY)
public class AudioDetailActivity extends BaseActivity {
    private WebView webView;
    private TextView tvTitle;
    private TextView tvHits;
    private TextView tvContent;
    /**
     * The field is public so the generated injector can assign it. It must be non-null before
     * initView, because both requests read data.getVId().
     */
    public VideoBean data;


    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.wb_web);
        tvTitle = (TextView) findViewById(R.id.tv_my_title);
        tvHits = (TextView) findViewById(R.id.tv_hits);
        tvContent = (TextView) findViewById(R.id.tv_content);
        CardView cvBack = (CardView) findViewById(R.id.cv_back);
        cvBack.setOnClickListener(v -> onBackPressed());
        // The WebView gets its client and settings before getVideoById can call loadUrl on it.
        initWebView();
        getVideoById();
        videoClick();
    }

    /**
     * 访问视频
     */
    private void videoClick() {
        // This is a one-way report: onSuccess is empty, so the response has no effect on the
        // screen.
        IdeaApi.getApiService().videoClick(new LongIdParam(data.getVId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<String>>(this, "") {
                    @Override
                    public void onSuccess(BasicResponse<String> basicResponse) {

                    }
                });
    }

    private void getVideoById() {
        IdeaApi.getApiService().getVideoById(new LongIdParam(data.getVId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<BasicResponse<List<VideoBean>>>(this, "") {
                    @Override
                    public void onSuccess(BasicResponse<List<VideoBean>> basicResponse) {
                        // Only the first result element is shown; an empty list (a removed video)
                        // leaves the screen as it is.
                        if (basicResponse.getResult() == null || basicResponse.getResult().isEmpty()) {
                            return;
                        }
                        tvTitle.setText(basicResponse.getResult().get(0).getTitle());
                        // Concatenating with an empty string turns the count into text, so setText
                        // shows the number itself.
                        tvHits.setText(basicResponse.getResult().get(0).getClick() + "");
                        tvContent.setText(basicResponse.getResult().get(0).getDescriptionField());
                        webView.loadUrl(basicResponse.getResult().get(0).getLink());
                    }
                });
    }

    private void initWebView(){
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的 WebView 里跳转，不跳到浏览器里
                view.loadUrl(url);
                // Returning true tells the WebView the URL is already handled, after it has been
                // reloaded in this same view.
                return true;
            }
        });
        WebSettings webSettings=webView.getSettings();
        //允许javascript
        webSettings.setJavaScriptEnabled(true);
        //插件支持
        webSettings.setPluginState(WebSettings.PluginState.ON );
        //设置自适应屏幕，两者合用
        //将图片调整到适合webview的大小
        webSettings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setSavePassword(true);
        webSettings.setDomStorageEnabled(true);
        // Multiple-window support and DOM storage are enabled for pages that rely on them.
        webSettings.setSupportMultipleWindows(true);
        //关闭滚动条
        webView.setScrollContainer(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onPause() {
        webView.onPause();
        // pauseTimers affects every WebView in the process, not only this one; onResume undoes it
        // with resumeTimers.
        webView.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onResume() {
        webView.onResume();
        webView.resumeTimers();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and both clients are detached before destroy, so no callbacks reach
        // the finishing activity. The field is nulled afterwards because a destroyed WebView must
        // not be used.
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
        super.onDestroy();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_detail;
    }
}
