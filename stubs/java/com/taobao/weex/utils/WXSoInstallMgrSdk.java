// Stand-in for the Weex SDK's native-library installer; this stand-in has no native code.
package com.taobao.weex.utils;

public class WXSoInstallMgrSdk {
    /** The stand-in engine is plain Java, so every CPU can run it. */
    public static boolean isCPUSupport() {
        return true;
    }
}
