/*
 * Request parameter carrying a single bkid string through one getter and setter pair.
 */
package com.bribeno.coach.bean.paramter;

public class ExamIdParam {
    private String bkid;

    public String getBkid() {
        return bkid;
    }

    public void setBkid(String bkid) {
        this.bkid = bkid;
    }
}
