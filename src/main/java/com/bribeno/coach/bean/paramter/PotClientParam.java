/*
 * Carries the form values for one potential client as plain strings, set one at a time through
 * setters. The class has no getters and no logic, so its fields leave it only through whatever
 * serializes the object. Any field that is never set stays null.
 */
package com.bribeno.coach.bean.paramter;

/**
 * Body for adding or updating a potential client; every value is sent as text.
 */
public class PotClientParam {
    private String ptId;
    private String stuName;
    private String sex;
    /**
     * The phone is kept as text, as is the id number below it, so leading zeros and any letters
     * pass through unchanged.
     */
    private String linkPhone;
    private String addEmpid;
    private String addEmpname;
    private String remark;
    private String idnumber;
    private String className;
    private String heat;
    private String codeId;
    private String carType;
    private String intentionDeptName;
    private String address;

    /**
     * The setters only assign. Nothing here trims, checks format or rejects empty values, so
     * callers must validate the input.
     */
    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public void setAddEmpid(String addEmpid) {
        this.addEmpid = addEmpid;
    }

    public void setAddEmpname(String addEmpname) {
        this.addEmpname = addEmpname;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setHeat(String heat) {
        this.heat = heat;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setIntentionDeptName(String intentionDeptName) {
        this.intentionDeptName = intentionDeptName;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
