/*
 * A mutable menu entry with a getter and a setter for every field, so it can be filled from parsed
 * data or built and changed locally. Its fields are read one by one by whoever opens or shows the
 * entry; nothing here checks or links them.
 */
package com.bribeno.coach.bean;

import java.util.Map;

/**
 * One menu entry. route picks the page JumpUtil opens, url and host address the page itself, mobId
 * is the analytics event id and map carries extra options for weex pages.
 */
public class MenuInfo {
    /**
     * menuId and flag are primitive ints, so a missing value reads as 0 rather than null.
     */
    private int menuId;
    private String menuName;
    private String menuIcon;
    /**
     * route is kept as plain text and is matched by its reader; an unknown or null route is not
     * rejected here.
     */
    private String route;
    private String url;
    /**
     * host and url are stored apart and are not joined by this class.
     */
    private String host;
    private String module;
    private String mobId;
    private int flag;
    /**
     * The values are typed Object, so each reader must cast an option to the type it expects. map
     * is null when none was set.
     */
    private Map<String, Object> map;

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getMobId() {
        return mobId;
    }

    public void setMobId(String mobId) {
        this.mobId = mobId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
