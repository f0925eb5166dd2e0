package com.bribeno.coach.bean;

import java.util.List;

/**
 * A named group of menu entries.
 */
public class MenuBean {
    private String category;
    private List<MenuInfo> menuList;

    public String getCategory() {
        return category;
    }

    public List<MenuInfo> getMenuList() {
        return menuList;
    }
}
