package com.bribeno.coach.bean;

/**
 * A plain id and display name pair, used for tab and type lists.
 */
public class IdAndNameBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
