/*
 * Base activity that owns one Weex SDK instance, supplied by the subclass through getWeexInstance,
 * plus an analyzer delegate. It forwards lifecycle steps to both, key-ups to the delegate and
 * permission results to the instance. Subclasses call setContainer before rendering, since both
 * render paths require it and onViewCreated puts the rendered root view there. createWeexInstance
 * destroys any previous instance before building and listening to a new one, which is how reloads
 * start over. URL renders also get API host options chosen from a stored build type, and a
 * CallEvent on the default EventBus dials a phone number.
 */
package com.bribeno.coach.weex.commons;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.bribeno.coach.event.CallEvent;
import com.bribeno.coach.utils.JakeTool;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.weex.commons.util.AssertUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用于支持Weex页面的基础Activity，扩展了Weex页面生命周期和默认的事件处理
 *
 */

abstract public class AbstractWeexActivity extends AppCompatActivity implements IWXRenderListener {
    private static final String TAG = "AbstractWeexActivity";

    /**
     * Replaced on each createWeexInstance call and set to null by destoryWeexInstance; subclasses
     * read it directly.
     */
    protected WXSDKInstance mInstance;
    private ViewGroup mContainer;

    /**
     * Remains null if onCreate fails before building it, which is why every forwarding method
     * checks it.
     */
    protected WXAnalyzerDelegate mWxAnalyzerDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Registering first keeps the callPhone subscriber active for the activity's whole
            // life; onDestroy unregisters it. Any failure in this block, including one from a
            // subclass getWeexInstance, is shown as a toast, and the remaining steps are skipped.
            EventBus.getDefault().register(this);
            super.onCreate(savedInstanceState);
            // This runs inside the subclass's super.onCreate call, so getWeexInstance overrides
            // run before any view or field the subclass sets after that call.
            createWeexInstance();
            mInstance.onActivityCreate();
            mWxAnalyzerDelegate = new WXAnalyzerDelegate(this);
            mWxAnalyzerDelegate.onCreate();
        } catch (Exception e) {
            ToastUtils.error("AbstractWeexActivity--onCreate:" + e.getMessage());
        }

    }

    protected final void setContainer(ViewGroup container) {
        mContainer = container;
    }

    protected final ViewGroup getContainer() {
        return mContainer;
    }

    protected void destoryWeexInstance() {
        try {
            if (mInstance != null) {
                // The listener is cleared before destroy so the old instance no longer calls back
                // into this activity.
                mInstance.registerRenderListener(null);
                mInstance.destroy();
                mInstance = null;
            }
        } catch (Exception e) {
            ToastUtils.error(" destoryWeexInstance: " + e.getMessage());
        }
    }

    protected void createWeexInstance(){
        try {
            destoryWeexInstance();
            Rect outRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            mInstance = getWeexInstance();
            // Each new instance reports view creation, render success and exceptions back to this
            // activity.
            mInstance.registerRenderListener(this);
        } catch (Exception e) {
            ToastUtils.error(" createWeexInstance: " + e.getMessage());
        }
    }

    abstract protected WXSDKInstance getWeexInstance();

    /**
     * template is the bundle source text, and source is only recorded as the bundle URL option.
     */
    protected void renderPage(String template, String source) {
        renderPage(template, source, null);
    }

    protected void renderPage(String template, String source, String jsonInitData) {
        try {
            AssertUtil.throwIfNull(mContainer, new RuntimeException("Can't render page, container is null"));
            Map<String, Object> options = new HashMap<>();
            options.put(WXSDKInstance.BUNDLE_URL, source);
            try {
                // Reads the bundle banner as JSON and copies its digest field, if present, into
                // the options. Any parse failure is ignored so a template without a banner still
                // renders.
                JSONObject info = JSONObject.parseObject(WXUtils.getBundleBanner(template));
                if (info != null) {
                    String digest = info.getString("digest");
                    if (digest != null) {
                        options.put("bundleDigest", digest);
                    }
                }
            } catch (Throwable e) {
            }

            // The code cache path is the Weex files directory followed by v8 and a trailing
            // separator.
            String path = WXEnvironment.getFilesDir(getApplicationContext()) + File.separator;
            String cachePath = path + "v8";
            options.put("codeCachePath", cachePath + File.separator);
            mInstance.setTrackComponent(true);
            mInstance.render(
                    getPageName(),
                    template,
                    options,
                    jsonInitData,
                    WXRenderStrategy.APPEND_ASYNC
            );
        } catch (Exception e) {
            ToastUtils.error(String.valueOf(e.getMessage()));
        }
    }

    protected void renderPageByURL(String url) {
        renderPageByURL(url, null);
    }

    protected void renderPageByURL(String url, String jsonInitData) {
        renderPageByURL(url, null, jsonInitData);
    }

    /**
     * The caller's map is changed in place: the bundle URL and both API hosts are added,
     * overwriting any caller values under those keys. A null map is replaced by a new one.
     */
    protected void renderPageByURL(String url, Map<String, Object> options, String jsonInitData) {
        try {
            AssertUtil.throwIfNull(mContainer, new RuntimeException("Can't render page, container is null"));
            if (options == null) {
                options = new HashMap<>();
            }
            options.put(WXSDKInstance.BUNDLE_URL, url);

            String coachApiHost;
            String stuApiHost;

            // 根据保存的构建类型选择接口地址，未知类型按正式环境处理
            String buildType = SpUtils.getString(UiUtils.getContext(), "buildType", "release");
            switch (buildType) {
                case "debug":
                    coachApiHost = "http://cmobile.dev.coach.example";
                    stuApiHost = "http://app.dev.coach.example";
                    break;
                case "pre":
                    coachApiHost = "http://app.pre.coach.example";
                    stuApiHost = "https://uat.coach.example";
                    break;
                case "release":
                default:
                    coachApiHost = "http://app.coach.example";
                    stuApiHost = "https://coach.example";
                    break;
            }

            options.put("coachApiHost", coachApiHost);
            options.put("stuApiHost", stuApiHost);

            mInstance.setTrackComponent(true);

            // Results arrive later through onViewCreated, onRenderSuccess or onException. A null
            // container or any other setup exception ends in a toast instead.
            mInstance.renderByUrl(
                    getPageName(),
                    url,
                    options,
                    jsonInitData,
                    WXRenderStrategy.APPEND_ASYNC
            );
        } catch (Exception e) {
            ToastUtils.error(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Subclasses may override this to name the page passed to the render calls.
     */
    protected String getPageName() {
        return TAG;
    }

    public void onStart() {
        super.onStart();
        if (mInstance != null) {
            mInstance.onActivityStart();
        }
        if(mWxAnalyzerDelegate != null){
            mWxAnalyzerDelegate.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStop();
        }
    }

    /**
     * Runs on the main thread for any CallEvent posted to the default EventBus, so every
     * registered activity of this type receives it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callPhone(CallEvent event) {
        JakeTool.INSTANCE.callPhoneByActivity(this, event.getPhone());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }

        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        try {
            // The delegate may return a replacement for the Weex root view; a null result keeps
            // the original. The container is emptied first, so a reload's new view replaces the
            // old one instead of stacking beside it.
            View newView = null;
            if (mWxAnalyzerDelegate != null) {
                newView = mWxAnalyzerDelegate.onWeexViewCreated(instance, view);
            }

            if (newView != null) {
                view = newView;
            }

            if (mContainer != null) {
                mContainer.removeAllViews();
                mContainer.addView(view);
            }
        } catch (Exception e) {
            ToastUtils.error(String.valueOf(e.getMessage()));
        }
    }



    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onWeexRenderSuccess(instance);
        }
    }


    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onException(instance, errCode, msg);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The delegate sees the key first, and the default handling runs only when the delegate
        // does not consume it.
        if ((mWxAnalyzerDelegate != null && mWxAnalyzerDelegate.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event)) {
            return true;
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to the current Weex instance, if one exists.
        if (null != mInstance) {
            mInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
