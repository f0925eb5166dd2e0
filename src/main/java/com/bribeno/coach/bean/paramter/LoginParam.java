package com.bribeno.coach.bean.paramter;

/**
 * Account and password for the password login.
 */
public class LoginParam {
    private String userName;
    private String password;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
