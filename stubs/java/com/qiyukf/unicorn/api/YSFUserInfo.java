// Stand-in for the QiYu customer-service SDK's visitor profile.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
