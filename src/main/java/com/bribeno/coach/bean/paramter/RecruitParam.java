package com.bribeno.coach.bean.paramter;

/**
 * Enrolment summary filter: one coach and a date range.
 */
public class RecruitParam {
    private String startDate;
    private String endDate;
    private String coachId;

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }
}
