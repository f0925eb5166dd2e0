package com.bribeno.coach.bean;

/**
 * One class a potential client can be signed up for; only its name is shown.
 */
public class ClassInfo {
    private String className;

    public String getClassName() {
        return className;
    }
}
