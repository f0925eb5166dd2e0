package com.bribeno.coach.bean;

/**
 * One follow-up state of a potential client, used by the type filter.
 */
public class PotClientState {
    private int id;
    private String codeName;

    public int getId() {
        return id;
    }

    public String getCodeName() {
        return codeName;
    }
}
