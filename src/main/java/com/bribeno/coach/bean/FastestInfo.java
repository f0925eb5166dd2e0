/*
 * Mutable record of one reservation entry: subject, car type, test site, a usage text, a
 * reservation date, two dates held as strings, the creator and a delete flag. Each field has a
 * getter and setter that store and return values unchanged, with no checks.
 */
package com.bribeno.coach.bean;

import java.util.Date;

public class FastestInfo {
    private int id;
    private String subject;
    private String cartype;
    private String testSite;
    private String zbUsing;
    /**
     * Only reservationdate is a java.util.Date, while subjectDate and createDate stay strings, so
     * comparing or formatting those two needs separate parsing.
     */
    private Date reservationdate;
    private String subjectDate;
    private String createDate;
    /**
     * createOperate is typed Object, so whatever is stored comes back as is and callers must check
     * or cast its type.
     */
    private Object createOperate;
    /**
     * Because the field is named isDelete, its accessors are isDelete() and setDelete(). A tool
     * that derives property names from accessors sees a property called delete, while field-based
     * serializers use isDelete.
     */
    private boolean isDelete;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getTestSite() {
        return testSite;
    }

    public void setTestSite(String testSite) {
        this.testSite = testSite;
    }

    public String getZbUsing() {
        return zbUsing;
    }

    public void setZbUsing(String zbUsing) {
        this.zbUsing = zbUsing;
    }

    public Date getReservationdate() {
        return reservationdate;
    }

    public void setReservationdate(Date reservationdate) {
        this.reservationdate = reservationdate;
    }

    public String getSubjectDate() {
        return subjectDate;
    }

    public void setSubjectDate(String subjectDate) {
        this.subjectDate = subjectDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Object getCreateOperate() {
        return createOperate;
    }

    public void setCreateOperate(Object createOperate) {
        this.createOperate = createOperate;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }
}
