package com.bribeno.coach.bean.paramter;

/**
 * Filter for the potential client list: coach, name or phone, state and an add-date range.
 */
public class PotClientInfoParam {
    private String coachId;
    private String nameOrPhone;
    private String state;
    private String startDate;
    private String endDate;

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public void setNameOrPhone(String nameOrPhone) {
        this.nameOrPhone = nameOrPhone;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
