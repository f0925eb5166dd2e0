/*
 * Hosts the money H5 page in an X5 WebView with JavaScript and DOM storage turned on, and exposes
 * a JavaScriptMethods bridge named "android" that calls back into this fragment. Through
 * setCanRefresh the page decides whether a pull reloads it. Through enableRefresh and
 * forbidRefresh it decides whether the pull gesture exists at all. Share requests go to
 * WeChatShareUtil.
 */
package com.bribeno.coach.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bribeno.coach.MainActivity;
import com.bribeno.coach.R;
import com.bribeno.coach.base.BaseFragment;
import com.bribeno.coach.utils.JavaScriptMethods;
import com.bribeno.coach.utils.WeChatShareUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.WebView;

/**
 * The money tab: the coach's H5 page in an X5 WebView, talking to the app through
 * JavaScriptMethods under the name "android". The page may hide the tab bar and turn off the
 * pull-to-refresh, and asks for its shares to WeChat here.
 */
public class MoneyFragment extends BaseFragment {
    public static final String MONEY_URL = "https://coach.drivingapp.example/ui/h5/money";

    private WebView mWebView;
    private SmartRefreshLayout mRefreshLayout;
    private boolean canRefresh = true;
    private String[] shareParams;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_money;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mWebView = rootView.findViewById(R.id.webView);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // The cast requires the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException here.
        mWebView.addJavascriptInterface(new JavaScriptMethods((MainActivity) getActivity(), mWebView, this), "android");
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(layout -> {
            if (canRefresh) {
                mWebView.reload();
            }
            // finishRefresh runs even when canRefresh is false, so the spinner always closes; in
            // that case the pull simply does nothing.
            layout.finishRefresh();
        });
        mWebView.loadUrl(MONEY_URL);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void enableRefresh() {
        mRefreshLayout.setEnableRefresh(true);
    }

    public void forbidRefresh() {
        mRefreshLayout.setEnableRefresh(false);
    }

    /**
     * scene 0 is a WeChat chat, 1 the moments.
     */
    private void shareText(String content, String path, int scene) {
        // A non-empty path is added after one space: content "Join" with path "p/1" sends "Join
        // p/1". An empty or null path sends the content alone.
        WeChatShareUtil.INSTANCE.WxTextShare(getContext(), TextUtils.isEmpty(path) ? content : content + " " + path, scene);
    }

    public void shareWechatFriends(String content, String path, String shareContentType) {
        shareText(content, path, 0);
    }

    public void shareWechatMoments(String content, String path, String shareContentType) {
        shareText(content, path, 1);
    }

    public void shareWechatPaper(Bitmap bitmap, int scene) {
        WeChatShareUtil.INSTANCE.WxBitmapShare(getContext(), bitmap, scene);
    }

    /**
     * Kept for the page's next mini-program share.
     */
    public void setShareParams(String userName, String path, String title, String content, String shareUrl, String imageUrl, String pageCode) {
        shareParams = new String[]{userName, path, title, content, shareUrl, imageUrl, pageCode};
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed together with the view, so it must not be used after this
        // point.
        mWebView.destroy();
        super.onDestroyView();
    }
}
