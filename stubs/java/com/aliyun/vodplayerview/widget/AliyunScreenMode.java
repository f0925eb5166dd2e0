// Stand-in for the Aliyun VOD player view's screen-mode enum.
package com.aliyun.vodplayerview.widget;

public enum AliyunScreenMode {
    Full
}
