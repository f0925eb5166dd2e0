// Stand-in for the Weex SDK's WXComponent, the base of native views placed in a Weex page.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final BasicComponentData mBasicComponentData;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mBasicComponentData = basicComponentData;
    }

    protected abstract T initComponentHostView(Context context);

    public Context getContext() {
        return mInstance.getContext();
    }

    @SuppressWarnings("unchecked")
    public void updateAttrs(Map<String, Object> attrs) {
        mBasicComponentData.getAttrs().putAll(attrs);
    }

    /** There is no JS runtime in this stand-in, so the event is only logged. */
    public void fireEvent(String type, Map<String, Object> params) {
        Log.d("WXComponent", "fireEvent " + type + " " + params);
    }
}
