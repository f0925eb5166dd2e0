/*
 * Holds one search string; nothing here checks whether it contains a mobile number or a name.
 */
package com.bribeno.coach.bean.paramter;

public class MobileParam {
    private String mobileOrStuName;

    public String getMobileOrStuName() {
        return mobileOrStuName;
    }

    public void setMobileOrStuName(String mobileOrStuName) {
        this.mobileOrStuName = mobileOrStuName;
    }
}
