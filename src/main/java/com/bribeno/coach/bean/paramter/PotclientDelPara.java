/*
 * Request parameter with one int ID, which reads as 0 if never set.
 */
package com.bribeno.coach.bean.paramter;

public class PotclientDelPara {
    private int ID;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
