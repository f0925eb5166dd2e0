package com.bribeno.coach.bean.paramter;

/**
 * One site in the address book: its name, its address and ridingRoute, which the list shows and
 * dials as the phone number.
 */
public class MailListInfo {
    private String trainingName;
    private String ridingRoute;
    private String address;

    public String getTrainingName() {
        return trainingName;
    }

    public String getRidingRoute() {
        return ridingRoute;
    }

    public String getAddress() {
        return address;
    }
}
