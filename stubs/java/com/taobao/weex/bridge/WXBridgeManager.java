// Stand-in for the Weex SDK's WXBridgeManager; there is no JS bridge, only the global config string is kept.
package com.taobao.weex.bridge;

public class WXBridgeManager {
    private static String sGlobalConfig = "";

    public static void updateGlobalConfig(String config) {
        sGlobalConfig = config;
    }
}
