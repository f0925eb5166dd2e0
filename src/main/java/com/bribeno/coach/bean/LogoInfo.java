package com.bribeno.coach.bean;

/**
 * The app logo; logoImage is the picture url, which may start with "../".
 */
public class LogoInfo {
    private String logoImage;

    public String getLogoImage() {
        return logoImage;
    }
}
