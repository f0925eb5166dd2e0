package com.bribeno.coach.bean;

/**
 * One student enrolled this month by the coach: head picture, sex (1 is female), class, state and
 * days waited.
 */
public class RecruitStudentStatisticalInfo {
    private String headUrl;
    private int sex;
    private String stuName;
    private String className;
    private String stuState;
    private int waitValue;

    public String getHeadUrl() {
        return headUrl;
    }

    public int getSex() {
        return sex;
    }

    public String getStuName() {
        return stuName;
    }

    public String getClassName() {
        return className;
    }

    public String getStuState() {
        return stuState;
    }

    public int getWaitValue() {
        return waitValue;
    }
}
