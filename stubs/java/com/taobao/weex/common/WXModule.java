// Stand-in for the Weex SDK's WXModule, the base of native modules exposed to JS.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    /** The page instance the module works for; set by whoever creates the module. */
    public WXSDKInstance mWXSDKInstance;
}
