package com.bribeno.coach.bean;

/**
 * One heat level of a potential client; the form shows codeName and sends id.
 */
public class HeatInfo {
    private int id;
    private String codeName;

    public int getId() {
        return id;
    }

    public String getCodeName() {
        return codeName;
    }
}
