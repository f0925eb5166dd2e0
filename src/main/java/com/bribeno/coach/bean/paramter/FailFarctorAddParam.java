package com.bribeno.coach.bean.paramter;

/**
 * Failed factors a coach records for one exam booking; code is the comma-joined list of factor
 * codes.
 */
public class FailFarctorAddParam {
    private String bkId;
    private String coachId;
    private int stuId;
    private String examTime;
    private String remark;
    private String code;
    private String subject;

    public void setBkId(String bkId) {
        this.bkId = bkId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
