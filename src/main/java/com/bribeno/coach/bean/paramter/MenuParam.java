package com.bribeno.coach.bean.paramter;

/**
 * Asks for the menus of one role; type 1 is the home grid and type 2 the discover page.
 */
public class MenuParam {
    private int roleId;
    private int type;
    private Integer companyId;

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }
}
