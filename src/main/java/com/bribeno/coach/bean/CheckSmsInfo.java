package com.bribeno.coach.bean;

/**
 * Result of a passed SMS check: the token that allows setting a new password.
 */
public class CheckSmsInfo {
    private String token;

    public String getToken() {
        return token;
    }
}
