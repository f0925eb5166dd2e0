package com.bribeno.coach.bean.paramter;

/**
 * Asks for the report entries visible to one role.
 */
public class OperationDataParam {
    private int roleid;

    public void setRoleid(int roleid) {
        this.roleid = roleid;
    }
}
