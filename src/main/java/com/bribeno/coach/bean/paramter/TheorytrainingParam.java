/*
 * Holds the filters for the theory lesson plan query; they are filled through setters and never
 * read inside the class. The two int fields differ from the rest: organid and companyId are 0 when
 * unset, while every String field stays null.
 */
package com.bribeno.coach.bean.paramter;

/**
 * Filter for the theory lesson plans: area (organid, organName), lecturer search, coach, company
 * and a date range.
 */
public class TheorytrainingParam {
    private int organid;
    private String organName;
    private String lecturer;
    private String coachName;
    private String beginDate;
    private String endDate;
    /**
     * A companyId of 0 cannot be told apart from one that was never set.
     */
    private int companyId;
    private String coachId;

    public void setOrganid(int organid) {
        this.organid = organid;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public void setLecturer(String lecturer) {
        this.lecturer = lecturer;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }
}
