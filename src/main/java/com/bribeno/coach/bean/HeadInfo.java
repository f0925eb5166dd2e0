/*
 * Holds one download URL string, read and written through a single getter and setter pair.
 */
package com.bribeno.coach.bean;

public class HeadInfo {

    /**
     * downUrl : string
     */

    private String downUrl;

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
}
