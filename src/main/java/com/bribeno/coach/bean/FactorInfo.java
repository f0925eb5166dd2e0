/*
 * Plain holder for one failure factor: a count, a factor code, a name and a score. The fields are
 * public and also have getters and setters, so code may read or write either way without any
 * checks.
 */
package com.bribeno.coach.bean;

public class FactorInfo{
    public int bhgCodeCount;

    public String bhgFactorCode;

    public String bhgName;


    /**
     * The score is kept as a String, so any arithmetic needs parsing by the caller, and that
     * caller must handle a null or non-numeric value.
     */
    public String bhgScore;

    public int getBhgCodeCount() {
        return bhgCodeCount;
    }

    public void setBhgCodeCount(int bhgCodeCount) {
        this.bhgCodeCount = bhgCodeCount;
    }

    public String getBhgFactorCode() {
        return bhgFactorCode;
    }

    public void setBhgFactorCode(String bhgFactorCode) {
        this.bhgFactorCode = bhgFactorCode;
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
}
