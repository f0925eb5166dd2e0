// Stand-in for the Weex SDK's component data (the attributes a page sets on a component).
package com.taobao.weex.ui.action;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class BasicComponentData<T extends View> {
    private final Map<String, Object> mAttrs = new HashMap<>();

    public Map<String, Object> getAttrs() {
        return mAttrs;
    }
}
