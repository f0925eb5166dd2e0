/*
 * Carries a single test site name string through one getter and setter pair.
 */
package com.bribeno.coach.bean;

public class SiteInfo {
    private String testSite;

    public String getTestSite() {
        return testSite;
    }

    public void setTestSite(String testSite) {
        this.testSite = testSite;
    }
}
