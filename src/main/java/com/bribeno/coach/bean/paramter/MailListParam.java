package com.bribeno.coach.bean.paramter;

/**
 * One page of the address book for the chosen site kind (curSite is its tab title).
 */
public class MailListParam {
    private String curSite;
    private String pageIndex;
    private String pageSize;
    private String curId;

    public void setCurSite(String curSite) {
        this.curSite = curSite;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setCurId(String curId) {
        this.curId = curId;
    }
}
