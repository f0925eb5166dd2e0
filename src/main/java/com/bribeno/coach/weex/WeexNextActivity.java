/*
 * Shows a Weex page whose URL is read from the weexUrl string extra, rendering it with options
 * built from stored preferences and the logged-in user. A progress bar and tip text stay visible
 * while the page loads; the base class render callbacks then hide them on success or show an error
 * message on failure. A local broadcast with the action "js_framework_reload" recreates the Weex
 * instance and renders the same URL with freshly built options. onDestroy unregisters that
 * receiver.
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

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.BarUtils;
import com.bribeno.coach.R;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.weex.commons.AbstractWeexActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.utils.WXSoInstallMgrSdk;

import java.util.HashMap;
import java.util.Map;

public class WeexNextActivity extends AbstractWeexActivity {

    private final static String DEFAULT_IP = "your_current_IP";
    private static final String TAG = "IndexActivity";
    private static String sCurrentIp = DEFAULT_IP;
    private ViewGroup mContainer;
    private ProgressBar mProgressBar;
    private TextView mTipView;

    /**
     * onCreate always overwrites this with the weexUrl extra before rendering.
     */
    private String mUrl = "http://10.11.46.112:8081/dist/index.js";

    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already built the Weex instance, so the content view only has to be
        // set and its container attached before the first render.
        setContentView(R.layout.activity_index);

        context = this;
        // Runs before the UiUtils.getContext calls below that read colors and preferences.
        UiUtils.init(this);

        // Launch extras are required here; weexUrl is the only value read from them.
        mUrl = getIntent().getExtras().getString("weexUrl");

        mContainer = (ViewGroup) findViewById(R.id.index_container);
        setContainer(mContainer);

        BarUtils.setStatusBarColor(this, ContextCompat.getColor(UiUtils.getContext(), R.color.color_status_bar));

        mProgressBar = (ProgressBar) findViewById(R.id.index_progressBar);

        mTipView = (TextView) findViewById(R.id.index_tip);
        mProgressBar.setVisibility(View.VISIBLE);
        mTipView.setVisibility(View.VISIBLE);

        // On unsupported CPUs the progress bar is hidden and neither a render nor a reload
        // receiver is set up.
        if (!WXSoInstallMgrSdk.isCPUSupport()) {
            mProgressBar.setVisibility(View.INVISIBLE);
            mTipView.setText(R.string.cpu_not_support_tip);
            return;
        }

        // Options are built fresh here and again on every reload, so a reload picks up changed
        // preferences and login data.
        renderPageByURL(mUrl, getOptions(), null);
        mReloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The previous instance is destroyed before the new render. The progress bar is
                // shown again until onRenderSuccess or onException hides it.
                createWeexInstance();
                WeexNextActivity.this.renderPageByURL(mUrl, getOptions(), null);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mReloadReceiver, new IntentFilter("js_framework_reload"));
    }

    private BroadcastReceiver mReloadReceiver;

    @Override
    protected WXSDKInstance getWeexInstance() {
        WXSDKInstance wxsdkInstance = new WXCacheSDKInstance(this, true);
        return wxsdkInstance;
    }

    /**
     * This builds a new map on every call. Missing preference values become "", and so does the
     * person's data when no one is signed in.
     */
    private Map<String, Object> getOptions() {
        UserInfo user = Infos.parserLoginData();
        if (user == null) {
            user = new UserInfo();
        }
        Map<String, Object> map = new HashMap<>();
        // apiEnv is the integer 1; every other entry is a string, with role converted through
        // String.valueOf.
        map.put("apiEnv", 1);
        map.put("token", SpUtils.getString(UiUtils.getContext(), "token", ""));
        map.put("latitude", SpUtils.getString(UiUtils.getContext(), "latitude", ""));
        map.put("longitude", SpUtils.getString(UiUtils.getContext(), "longitude", ""));
        map.put("city", SpUtils.getString(UiUtils.getContext(), "city", ""));
        // The coach's name, ID card, mobile and user id are sent under the stu-prefixed keys
        // stuName, idCardNum, stuMobile and stuId.
        map.put("stuName", user.getCoachName() == null ? "" : user.getCoachName());
        map.put("idCardNum", user.getIdentityCard() == null ? "" : user.getIdentityCard());
        map.put("stuMobile", user.getMobile() == null ? "" : user.getMobile());
        map.put("stuId", user.getUserId() == null ? "" : user.getUserId());
        map.put("companyId", user.getCompanyId() == null ? "" : user.getCompanyId());
        map.put("role", String.valueOf(user.getRoleId()));
        return map;
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        mProgressBar.setVisibility(View.GONE);
        mTipView.setVisibility(View.GONE);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
        // The progress bar is hidden on any error, while the tip stays visible to carry the
        // message.
        mProgressBar.setVisibility(View.GONE);
        mTipView.setVisibility(View.VISIBLE);

        if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode())) {
            mTipView.setText(R.string.index_tip);
        }else {
            mTipView.setText("network render error:" + msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered after the base teardown has forwarded destroy to the Weex
        // instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReloadReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
