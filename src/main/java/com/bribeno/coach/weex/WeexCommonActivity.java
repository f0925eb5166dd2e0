/*
 * Hosts a Weex page whose URL, initial options and title come from a serialized RouteModule, taken
 * from the bundle field or, when that is null, from the launch intent extras. onCreate sets the
 * layout, picks a status bar color from the script file name, hands the container to the base
 * class and starts a URL render while a loading dialog is shown. A local broadcast with the action
 * "js_framework_reload" rebuilds the Weex instance and renders the same URL and map again. The
 * base class render callbacks then hide the tip text on success or fill it with an error message.
 */
package com.bribeno.coach.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bribeno.coach.R;
import com.bribeno.coach.router.RouterPath;
import com.bribeno.coach.utils.StatusBarUtil;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.weex.commons.AbstractWeexActivity;
import com.bribeno.coach.weex.extend.module.RouteModule;
import com.bribeno.coach.widget.LoadDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.utils.WXSoInstallMgrSdk;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * weex常用活动
 *
 */
@Route(path = RouterPath.WEEX_ACTIVITY)
public class WeexCommonActivity extends AbstractWeexActivity {

    public final static long RECENT_TAG_WEEX_REQUEST = 9;

    private final static String DEFAULT_IP = "your_current_IP";
    private static final String TAG = "IndexActivity";
    private static String sCurrentIp = DEFAULT_IP;
    private ViewGroup mContainer;
    private ProgressBar mProgressBar;
    private TextView mTipView;

    /**
     * Options passed to every render. It stays an empty map unless a bundle is present, in which
     * case the route module's map replaces it.
     */
    private Map<String, Object> map = new HashMap<>();

    /**
     * Stays empty until a route module supplies a URL; setStatusBarColor and both render calls
     * read it.
     */
    public String mUrl = "";

    public CompositeDisposable mCompositeDisposable;

    /**
     * Read in onCreate; when still null there, the intent extras are used instead.
     */
    @Autowired(name = "routeModule")
    public Bundle bundle;

    private String menuTitle;

    private Context context;
    private RouteModule routeModule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Assigned before super.onCreate because the base onCreate calls createWeexInstance,
            // and the getWeexInstance override below passes context to LoadDialog.dismiss.
            context = this;
            super.onCreate(savedInstanceState);

            if (bundle==null){
                bundle = getIntent().getExtras();
            }

            if (bundle != null) {
                // The route module is expected under the key routeModule; its URL, map and title
                // drive both rendering and the status bar color.
                routeModule = (RouteModule) bundle.getSerializable("routeModule");
                mUrl = routeModule.getUrl();
                map = routeModule.getMap();
                menuTitle = routeModule.getTitle();
            }

            // The layout must exist before setStatusBarColor and the findViewById calls. The Weex
            // instance was already built in super.onCreate, so only the container still has to be
            // attached before rendering.
            setContentView(R.layout.activity_index);
            setStatusBarColor();

            mContainer = (ViewGroup) findViewById(R.id.index_container);
            setContainer(mContainer);

            mTipView = (TextView) findViewById(R.id.index_tip);
            mTipView.setVisibility(View.VISIBLE);
            // onResume, which runs after onCreate, dismisses this dialog, as do getWeexInstance,
            // onException, the reload receiver and onDestroy.
            LoadDialog.show(this, "加载中…");

            // Without native CPU support, no render is started and no reload receiver is
            // registered.
            if (!WXSoInstallMgrSdk.isCPUSupport()) {
                mTipView.setText(R.string.cpu_not_support_tip);
                return;
            }

            try {
                // The render runs asynchronously. The base class adds the bundle URL and the API
                // host entries into this same map, so map gains those keys.
                renderPageByURL(mUrl, map, null);
                // On reload, createWeexInstance destroys the old instance and builds a new one
                // before the same URL is rendered. Failures are caught and shown as a toast rather
                // than escaping onReceive.
                mReloadReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        try {
                            createWeexInstance();
                            WeexCommonActivity.this.renderPageByURL(mUrl, map, null);
                            LoadDialog.dismiss(WeexCommonActivity.this);
                        } catch (Exception e) {
                            LoadDialog.dismiss(WeexCommonActivity.this);
                            ToastUtils.error("mReloadReceiver:" + e.getMessage());
                        }
                    }
                };
                // Only broadcasts sent through LocalBroadcastManager with this action reach the
                // receiver; onDestroy unregisters it.
                LocalBroadcastManager.getInstance(this).registerReceiver(
                        mReloadReceiver, new IntentFilter("js_framework_reload"));
            } catch (NullPointerException e) {
                LoadDialog.dismiss(this);
                e.printStackTrace();
            }
        } catch (Exception e) {
            ToastUtils.error(String.valueOf(e.getMessage()));
            LoadDialog.dismiss(this);
        }
    }

    private BroadcastReceiver mReloadReceiver;

    public void setStatusBarColor() {
        //状态栏颜色设置
        //1是教练端主页颜色，2是其他页面颜色
        int color = 2;
        // The last path segment is taken as the script name. For example, a URL ending in
        // /ScheduleHome.js gives ScheduleHome.js and color 1, while index.js gives color 1 only
        // when the menu title also matches.
        if (mUrl != "") {
            String[] arr = mUrl.split("/");
            String titleName = arr[arr.length - 1];
            if ("ScheduleHome.js".equals(titleName) || "BBStuDetail.js".equals(titleName) || "ScheduleClose.js".equals(titleName) ||
                    ("教练排班".equals(menuTitle) && "index.js".equals(titleName))) {
                color = 1;
            }
        }

        if (color==1){
            ImmersionBar.with(this).statusBarColor(R.color.color_main_select).init();
        }else {
            // Only this branch also sets the native light status bar flag.
            ImmersionBar.with(this).statusBarColor(R.color.bg_view).init();
            StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        }

    }

    @Override
    protected WXSDKInstance getWeexInstance() {
        // A new cached instance is built on each call, which happens both in the base onCreate and
        // on every reload; the loading dialog is closed at the same time.
        WXSDKInstance wxsdkInstance = new WXCacheSDKInstance(this, true);
        LoadDialog.dismiss(context);
        return wxsdkInstance;
    }

    @Override
    public void onResume() {
        super.onResume();
        LoadDialog.dismiss(context);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        mTipView.setVisibility(View.GONE);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
        LoadDialog.dismiss(context);
        mTipView.setVisibility(View.VISIBLE);

        // A bundle download failure shows the fixed tip string; any other error shows its message
        // after a prefix.
        if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode())) {
            mTipView.setText(R.string.index_tip);
        }else {
            mTipView.setText("network render error:" + msg);
        }

    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Unregistering happens after the base teardown, and any exception thrown during
            // teardown is caught and shown as a toast.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReloadReceiver);
            LoadDialog.dismiss(context);
        } catch (Exception e) {
            ToastUtils.error(String.valueOf(e.getMessage()));
        }

    }

    @Override
    public void onPause() {
        try {
            // Exceptions from the base pause, which forwards to the Weex instance and the analyzer
            // delegate, are swallowed.
            super.onPause();
        } catch (Exception ignored) {
        }

    }

    /**
     * The composite is created lazily on first use. clearDisposable disposes the held items but
     * keeps the composite, so later additions still work.
     */
    public void addDisposable(Disposable... disposables) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.addAll(disposables);
    }

    public void clearDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void onBackPressed() {
        // The Weex instance gets the back press first; when it returns true the page has handled
        // it and the activity stays open.
        if (mInstance.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

}
