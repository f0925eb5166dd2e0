package com.bribeno.coach.weex.extend.module;

import java.io.Serializable;
import java.util.Map;

/**
 * What a route into WeexCommonActivity carries in its "routeModule" extra: the bundle url, the
 * page title, the options map handed to the page and whether the nav bar is hidden.
 */
public class RouteModule implements Serializable {
    private String url;
    private String title;
    private Map<String, Object> map;
    private boolean haddenNavBar;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

    public boolean getHaddenNavBar() {
        return haddenNavBar;
    }

    public void setHaddenNavBar(boolean haddenNavBar) {
        this.haddenNavBar = haddenNavBar;
    }
}
