/*
 * Pairs two string values, hgl and testsite, with plain getters and setters and no derived logic.
 */
package com.bribeno.coach.bean;

public class MonthPassRateInfo {
    private String hgl;
    private String testsite;

    public String getHgl() {
        return hgl;
    }

    public void setHgl(String hgl) {
        this.hgl = hgl;
    }

    public String getTestsite() {
        return testsite;
    }

    public void setTestsite(String testsite) {
        this.testsite = testsite;
    }
}
