/*
 * Holds one area's monthly and quarterly production figures: task, finished and capacity as ints,
 * completion rates as strings. It is a passive holder; no method relates the fields to each other.
 */
package com.bribeno.coach.bean;

public class ProductTaskInfo {
    private String areaPointName; //片区名称
    private int monthTask;  //月任务
    private int monthFinish;  //月完成
    /**
     * The rate is stored as given, not computed from monthFinish and monthTask; setting
     * monthFinish to 30 with monthTask 40 leaves this value unchanged, so callers must set it
     * themselves to keep the two consistent.
     */
    private String monthFinishRate;   //月完成占比
    private int monthCapacity;   //月产能
    private int quarterTask;  //季度任务
    private int quarterFinish;  //季度完成
    /**
     * Same rule for the quarter: changing quarterFinish or quarterTask does not refresh this
     * string, and as text it must be parsed before any arithmetic.
     */
    private String quarterFinishRate;   //季度完成占比
    private int quarterCapacity;   //季度产能

    public String getAreaPointName() {
        return areaPointName;
    }

    public void setAreaPointName(String areaPointName) {
        this.areaPointName = areaPointName;
    }

    public int getMonthTask() {
        return monthTask;
    }

    public void setMonthTask(int monthTask) {
        this.monthTask = monthTask;
    }

    public int getMonthFinish() {
        return monthFinish;
    }

    public void setMonthFinish(int monthFinish) {
        this.monthFinish = monthFinish;
    }

    public String getMonthFinishRate() {
        return monthFinishRate;
    }

    public void setMonthFinishRate(String monthFinishRate) {
        this.monthFinishRate = monthFinishRate;
    }

    public int getMonthCapacity() {
        return monthCapacity;
    }

    public void setMonthCapacity(int monthCapacity) {
        this.monthCapacity = monthCapacity;
    }

    public int getQuarterTask() {
        return quarterTask;
    }

    public void setQuarterTask(int quarterTask) {
        this.quarterTask = quarterTask;
    }

    public int getQuarterFinish() {
        return quarterFinish;
    }

    public void setQuarterFinish(int quarterFinish) {
        this.quarterFinish = quarterFinish;
    }

    public String getQuarterFinishRate() {
        return quarterFinishRate;
    }

    public void setQuarterFinishRate(String quarterFinishRate) {
        this.quarterFinishRate = quarterFinishRate;
    }

    public int getQuarterCapacity() {
        return quarterCapacity;
    }

    public void setQuarterCapacity(int quarterCapacity) {
        this.quarterCapacity = quarterCapacity;
    }
}
