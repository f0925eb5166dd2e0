package com.bribeno.coach.bean;

/**
 * One choice of the list's date kind: name is shown, code is sent as the select type.
 */
public class OrderByCodeInfo {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
