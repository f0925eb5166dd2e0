/*
 * A read-only exam booking row. It has no setters, so values arrive only by reflection, such as a
 * JSON parser. Every field is a String or an int, so the whole object serializes without extra
 * work.
 */
package com.bribeno.coach.bean;

import java.io.Serializable;

/**
 * One student's exam booking as shown in the exam-result lists. sex 1 is female. Serializable so
 * it can be handed to the failed-factor screen.
 */
public class ReplyStudentInfo implements Serializable {
    /**
     * bkid identifies the booking and stuId the student; both read 0 if absent.
     * FailFarctorAddParam takes bkId as text but stuId as int, so only bkid needs converting when
     * copied.
     */
    private int bkid;
    private int stuId;
    private String stuName;
    private int sex;
    private String mobile;
    private String stuHeadPhoto;
    private String bzkTypeName;
    /**
     * The date and time of the exam are kept as two separate strings.
     */
    private String testDate;
    private String testTime;
    private String testSite;
    private String coachName;

    public int getBkid() {
        return bkid;
    }

    public int getStuId() {
        return stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public int getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStuHeadPhoto() {
        return stuHeadPhoto;
    }

    public String getBzkTypeName() {
        return bzkTypeName;
    }

    public String getTestDate() {
        return testDate;
    }

    public String getTestTime() {
        return testTime;
    }

    public String getTestSite() {
        return testSite;
    }

    public String getCoachName() {
        return coachName;
    }
}
