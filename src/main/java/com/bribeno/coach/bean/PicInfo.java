package com.bribeno.coach.bean;

/**
 * One picked picture, held by its local file path until it is uploaded.
 */
public class PicInfo {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
