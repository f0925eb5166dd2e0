/*
 * Mutable record pairing a numeric id with a code, name, score and one more text field. Every
 * field is private and is reached only through its paired getter and setter.
 */
package com.bribeno.coach.bean;

public class FailFactorCodeInfo {
    /**
     * The id is a primitive int, so an id that was never set reads as 0 rather than null.
     */
    private int id;
    private String bhgCode;
    private String bhgName;
    private String bhgScore;
    private String bhgSub;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBhgCode() {
        return bhgCode;
    }

    public void setBhgCode(String bhgCode) {
        this.bhgCode = bhgCode;
    }

    public String getBhgName() {
        return bhgName;
    }

    public void setBhgName(String bhgName) {
        this.bhgName = bhgName;
    }

    public String getBhgScore() {
        return bhgScore;
    }

    public void setBhgScore(String bhgScore) {
        this.bhgScore = bhgScore;
    }

    public String getBhgSub() {
        return bhgSub;
    }

    public void setBhgSub(String bhgSub) {
        this.bhgSub = bhgSub;
    }
}
