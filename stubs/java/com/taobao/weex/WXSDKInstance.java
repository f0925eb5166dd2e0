// Stand-in for the Weex SDK's WXSDKInstance, one Weex page. It downloads bundles through the
// configured IWXHttpAdapter but has no JS engine: a non-empty bundle "renders" as an empty root
// view (onViewCreated + onRenderSuccess); an empty bundle or a failed download is reported
// through onException.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.performance.IApmGenerator;
import com.taobao.weex.performance.IWXApmMonitorAdapter;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    public static final String BUNDLE_URL = "bundleUrl";

    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final Context mContext;
    private final String mInstanceId;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IWXRenderListener mRenderListener;
    private IWXApmMonitorAdapter mApm;
    private String mBundleUrl = "";
    private boolean mTrackComponent;
    private boolean mDestroyed;
    private View mRootView;

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(sNextId.getAndIncrement());
    }

    public Context getContext() {
        return mContext;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setTrackComponent(boolean trackComponent) {
        mTrackComponent = trackComponent;
    }

    /** Renders the bundle text; the result reaches the render listener on the main thread. */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        if (mDestroyed) {
            return;
        }
        if (options != null && options.get(BUNDLE_URL) != null) {
            mBundleUrl = options.get(BUNDLE_URL).toString();
        }
        startApm();
        mMainHandler.post(() -> {
            if (mDestroyed || mRenderListener == null) {
                return;
            }
            if (template == null || template.isEmpty()) {
                reportException(WXErrorCode.WX_ERR_JS_BUNDLE_EMPTY, pageName);
                return;
            }
            mRootView = new FrameLayout(mContext);
            mRenderListener.onViewCreated(this, mRootView);
            // The FrameLayout has not been measured or laid out, so both sizes reported here are
            // 0. Weex reports the rendered page's size.
            mRenderListener.onRenderSuccess(this, mRootView.getWidth(), mRootView.getHeight());
        });
    }

    /** Downloads the bundle at url through the configured http adapter, then renders it. */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        if (mDestroyed) {
            return;
        }
        final Map<String, Object> renderOptions = options == null ? new HashMap<>() : options;
        renderOptions.put(BUNDLE_URL, url);
        mBundleUrl = url;
        InitConfig config = WXSDKManager.getInstance().getInitConfig();
        IWXHttpAdapter adapter = config == null ? null : config.getHttpAdapter();
        if (adapter == null) {
            mMainHandler.post(() -> reportException(WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED, "no http adapter"));
            return;
        }
        // Every URL goes through the http adapter, file ones included, while the library loads a
        // file-scheme bundle straight from local files.
        WXRequest request = new WXRequest();
        request.url = url;
        request.method = "GET";
        request.paramMap = new HashMap<>();
        adapter.sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpFinish(WXResponse response) {
                if (response != null && "200".equals(response.statusCode) && response.originalData != null) {
                    render(pageName, new String(response.originalData, StandardCharsets.UTF_8), renderOptions, jsonInitData, flag);
                } else {
                    String msg = response == null ? "no response" : response.statusCode + " " + response.errorMsg;
                    mMainHandler.post(() -> reportException(WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED, msg));
                }
            }
        });
    }

    private void reportException(WXErrorCode code, String detail) {
        if (!mDestroyed && mRenderListener != null) {
            mRenderListener.onException(this, code.getErrorCode(), code.getErrorMsg() + ": " + detail);
        }
    }

    private void startApm() {
        if (mApm != null) {
            return;
        }
        InitConfig config = WXSDKManager.getInstance().getInitConfig();
        IApmGenerator generator = config == null ? null : config.getApmGenerater();
        if (generator != null) {
            mApm = generator.generateApmInstance(mInstanceId);
            mApm.onStart(mInstanceId);
        }
    }

    /**
     * This method and the next three are empty, while the library passes each lifecycle event on
     * to the page's modules and components.
     */
    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    /** No module of this stand-in asks for permissions, so results have nowhere to go. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Without a JS page nothing can consume the back key. */
    public boolean onBackPressed() {
        return false;
    }

    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        mRenderListener = null;
        mRootView = null;
        if (mApm != null) {
            mApm.onEnd();
            mApm = null;
        }
    }
}
