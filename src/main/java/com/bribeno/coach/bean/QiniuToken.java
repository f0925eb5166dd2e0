package com.bribeno.coach.bean;

/**
 * Upload token for the picture store.
 */
public class QiniuToken {
    private String upToken;

    public String getUpToken() {
        return upToken;
    }
}
