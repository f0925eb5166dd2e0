package com.bribeno.coach.bean.paramter;

/**
 * Stores a new head picture url for the account accid.
 */
public class UrlParam {
    private String url;
    private String accid;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }
}
