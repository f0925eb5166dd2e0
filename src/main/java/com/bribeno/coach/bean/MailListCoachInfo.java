/*
 * Holds one contact entry as eight string fields with plain getters and setters; nothing is
 * validated or derived, and every field is null until set.
 */
package com.bribeno.coach.bean;

public class MailListCoachInfo {
    /**
     * The id is kept as a String, so comparing two entries needs equals rather than ==.
     */
    private String coaInfoId;
    private String empName;
    private String sex;
    private String phone;
    private String headPhoto;
    private String coachCard;
    /**
     * postionName keeps this spelling in its getter and setter too, so code that maps by property
     * name must use it as written.
     */
    private String postionName;
    private String deptPointName;

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getCoaInfoId() {
        return coaInfoId;
    }

    public void setCoaInfoId(String coaInfoId) {
        this.coaInfoId = coaInfoId;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCoachCard() {
        return coachCard;
    }

    public void setCoachCard(String coachCard) {
        this.coachCard = coachCard;
    }

    public String getPostionName() {
        return postionName;
    }

    public void setPostionName(String postionName) {
        this.postionName = postionName;
    }

    public String getDeptPointName() {
        return deptPointName;
    }

    public void setDeptPointName(String deptPointName) {
        this.deptPointName = deptPointName;
    }
}
