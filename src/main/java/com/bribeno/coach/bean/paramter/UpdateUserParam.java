package com.bribeno.coach.bean.paramter;

/**
 * Profile change: one of nickname, real name or sex (an int code).
 */
public class UpdateUserParam {
    private String petName;
    private String userName;
    private Integer sex;

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }
}
