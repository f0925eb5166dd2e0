/*
 * Holds one student record as a passive bean; MyStudentAdapter reads rownumber, stuname, sex,
 * mobile, hg and stutype from it to fill a list row and ignores the rest. Accessors for
 * stuCoachEmpName and xkDays appear before their fields, which Java allows.
 */
package com.bribeno.coach.bean;

public class StudentInfo {
    public String getStuCoachEmpName() {
        return stuCoachEmpName;
    }

    public void setStuCoachEmpName(String stuCoachEmpName) {
        this.stuCoachEmpName = stuCoachEmpName;
    }

    private String stuCoachEmpName; //教练姓名

    public String getXkDays() {
        return xkDays;
    }

    public void setXkDays(String xkDays) {
        this.xkDays = xkDays;
    }

    private String xkDays;
    /**
     * Shown as the row's position text; as an int it defaults to 0 when unset, and the adapter
     * turns it into a string by appending an empty string.
     */
    private int rownumber;
    /**
     * id and stuid are separate ints; code matching students must pick the right one, since both
     * default to 0 when absent.
     */
    private int id;// 主键
    private int stuid;// 学员ID
    private String stuname;// 学员姓名
    private String mobile; // 手机号码
    private String deptpointcode;
    private String stustate; // 学员状态
    private String sex;
    /**
     * The adapter shows this in tv_before_BZDate, while hg goes to tv_bzDate.
     */
    private String stutype; // 类型
    private String hg;
    private String wd;

    public int getRownumber() {
        return rownumber;
    }

    public void setRownumber(int rownumber) {
        this.rownumber = rownumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStuid() {
        return stuid;
    }

    public void setStuid(int stuid) {
        this.stuid = stuid;
    }

    public String getStuname() {
        return stuname;
    }

    public void setStuname(String stuname) {
        this.stuname = stuname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDeptpointcode() {
        return deptpointcode;
    }

    public void setDeptpointcode(String deptpointcode) {
        this.deptpointcode = deptpointcode;
    }

    public String getStustate() {
        return stustate;
    }

    public void setStustate(String stustate) {
        this.stustate = stustate;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStutype() {
        return stutype;
    }

    public void setStutype(String stutype) {
        this.stutype = stutype;
    }

    public String getHg() {
        return hg;
    }

    public void setHg(String hg) {
        this.hg = hg;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }
}
