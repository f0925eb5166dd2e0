/*
 * A write-only filter built through its setters. Any field left unset stays null.
 */
package com.bribeno.coach.bean.paramter;

/**
 * Filter for the failed-factor statistics; every value goes out as text.
 */
public class FactorParam {
    /**
     * roleId and coachId are text, while CoachInfo.empId is an int, so a picked coach's id has to
     * be converted before it is passed to setCoachId.
     */
    private String roleId;
    private String coachId;
    private String stuName;
    private String beginDate;
    private String endDate;
    private String subject;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
