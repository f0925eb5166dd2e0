/*
 * Carries five integer counters in a plain holder with getters and setters and no logic of its
 * own.
 */
package com.bribeno.coach.bean;

public class CoachOtherInfo {
    private int examCount;
    private int stockCount;
    private int entryCount;
    private int aboutCount;
    /**
     * Being primitives, counters that are never set read as 0, not null, so a missing value cannot
     * be told apart from a real zero.
     */
    private int noReadMessageCount;

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public int getStockCount() {
        return stockCount;
    }

    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public void setEntryCount(int entryCount) {
        this.entryCount = entryCount;
    }

    public int getAboutCount() {
        return aboutCount;
    }

    public void setAboutCount(int aboutCount) {
        this.aboutCount = aboutCount;
    }

    public int getNoReadMessageCount() {
        return noReadMessageCount;
    }

    public void setNoReadMessageCount(int noReadMessageCount) {
        this.noReadMessageCount = noReadMessageCount;
    }
}
