package com.bribeno.coach.bean;

/**
 * One report entry: its name, the page url and the analytics event id logged when it opens.
 */
public class GetOperationDatainfo {
    private String name;
    private String url;
    private String mobid;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getMobid() {
        return mobid;
    }
}
