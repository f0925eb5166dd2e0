package com.bribeno.coach.bean;

/**
 * One coach in a pick list: empId is sent as the coach filter and empName is shown.
 */
public class CoachInfo {
    private int empId;
    private String empName;

    public int getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }
}
