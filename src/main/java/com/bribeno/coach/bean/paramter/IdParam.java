package com.bribeno.coach.bean.paramter;

/**
 * A single id, sent as text.
 */
public class IdParam {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
