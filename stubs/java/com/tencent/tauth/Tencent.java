// Stand-in for the Tencent QQ open SDK: QQ sign-in/share is not part of this build, so this does nothing.
package com.tencent.tauth;

public class Tencent {
    public static void setIsPermissionGranted(boolean granted, String model) {
    }
}
