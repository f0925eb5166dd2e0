/*
 * Declares 34 private fields and no methods or explicit constructors, so nothing in this class
 * reads or writes them.
 */
package com.bribeno.coach.bean;

//季度合格
public class QuarterPassRateInfo {
    /**
     * Fields mix String and int types; the ints default to 0 and the strings to null until
     * assigned.
     */
    private String testSite;
    private int xj;
    private int ydlj;
    private int pfr;
    private int sdr;
    private int ydrw;
    private int jdrw;
    private int jdrjcn;
    private String jdwcjd;
    private int wd;
    private String wdl;
    private String bzktypeName;
    private int jd1;
    private int jd2;
    private int jdwc;
    private String jgl;
    private String qxl;
    private String hgl;
    private int bj;
    private int lj1;
    private int lj2;
    private int yj1;
    private int yj2;
    private int sj1;
    private int sj2;
    private int ce1;
    private int ce2;
    private int ce3;
    private int ce4;
    private int rw1;
    private int rw2;
    private int qx;
    private int hg;
    private String pq;
}
