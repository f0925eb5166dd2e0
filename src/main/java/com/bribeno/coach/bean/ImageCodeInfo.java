package com.bribeno.coach.bean;

import android.graphics.Bitmap;

/**
 * Picture captcha: image is a data url ("data:...;base64,<data>") and uuid names it on the
 * server. bitmap is the decoded picture, filled in locally.
 */
public class ImageCodeInfo {
    private String image;
    private String uuid;
    private transient Bitmap bitmap;

    public String getImage() {
        return image;
    }

    public String getUuid() {
        return uuid;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
