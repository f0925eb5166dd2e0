/*
 * A read-only row of a potential client. It has no setters, so its values can only be filled by
 * reflection, such as a JSON parser. Callers read the fields through getters and format them
 * themselves.
 */
package com.bribeno.coach.bean;

/**
 * One potential client row. flag 2 marks a client whose validity is about to run out.
 */
public class PotClientInfo {
    /**
     * ptid and codeId are ints, so a value missing from the data reads as 0.
     */
    private int ptid;
    private String stuName;
    private String sex;
    private String linkPhone;
    private String idNumber;
    private String remark;
    private int codeId;
    private String codeName;
    private String className;
    /**
     * addTime and endValidataTime are kept as the text received, not as parsed dates, so any
     * comparison or formatting is left to callers.
     */
    private String addTime;
    private String endValidataTime;
    /**
     * heat is text here, while HeatInfo keys heat levels by an int id.
     */
    private String heat;
    private String intentionDept;
    private String carType;
    private String address;
    /**
     * No value of flag is tested in this class; readers compare it themselves.
     */
    private int flag;

    public int getPtid() {
        return ptid;
    }

    public String getStuName() {
        return stuName;
    }

    public String getSex() {
        return sex;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getRemark() {
        return remark;
    }

    public int getCodeId() {
        return codeId;
    }

    public String getCodeName() {
        return codeName;
    }

    public String getClassName() {
        return className;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getEndValidataTime() {
        return endValidataTime;
    }

    public String getHeat() {
        return heat;
    }

    public String getIntentionDept() {
        return intentionDept;
    }

    public String getCarType() {
        return carType;
    }

    public String getAddress() {
        return address;
    }

    public int getFlag() {
        return flag;
    }
}
