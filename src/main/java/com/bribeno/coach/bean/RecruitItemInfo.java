package com.bribeno.coach.bean;

/**
 * One line of the enrolment summary: a count and a price, each with its label.
 */
public class RecruitItemInfo {
    private String name;
    private String count;
    private String priceName;
    private String price;

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getPriceName() {
        return priceName;
    }

    public String getPrice() {
        return price;
    }
}
