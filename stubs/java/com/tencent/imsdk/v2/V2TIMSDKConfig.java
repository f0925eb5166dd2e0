// Stand-in for the IM cloud SDK's init options; the call module uses the defaults.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
