// Stand-in for the Weex SDK's WXSDKManager: holds the init config and registered adapters.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXAccessibilityRoleAdapter;
import com.taobao.weex.performance.IWXAnalyzer;

import java.util.ArrayList;
import java.util.List;

public class WXSDKManager {
    private static final WXSDKManager sInstance = new WXSDKManager();

    private InitConfig mInitConfig;
    private final List<IWXAnalyzer> mAnalyzers = new ArrayList<>();
    private IWXAccessibilityRoleAdapter mRoleAdapter;

    public static WXSDKManager getInstance() {
        return sInstance;
    }

    void setInitConfig(InitConfig config) {
        mInitConfig = config;
    }

    /** Null until WXSDKEngine.initialize has run. */
    InitConfig getInitConfig() {
        return mInitConfig;
    }

    public void addWXAnalyzer(IWXAnalyzer analyzer) {
        mAnalyzers.add(analyzer);
    }

    public void setAccessibilityRoleAdapter(IWXAccessibilityRoleAdapter adapter) {
        mRoleAdapter = adapter;
    }
}
