package com.bribeno.coach.bean.paramter;

/**
 * Checks an SMS code sent to phone for the given login type.
 */
public class CheckkSmsParam {
    private String loginType;
    private String phone;
    private String shortMessageCode;

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setShortMessageCode(String shortMessageCode) {
        this.shortMessageCode = shortMessageCode;
    }
}
