package com.bribeno.coach.bean.paramter;

/**
 * Filter for the exam-result student lists: coach (by empId or coachId), subject, date range, date
 * kind and a name search.
 */
public class ReplyStudentParam {
    private Integer empId;
    private String coachId;
    private String subject;
    private String startDate;
    private String endDate;
    private String selectType;
    private String stuName;

    public void setEmpId(Integer empId) {
        this.empId = empId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }
}
