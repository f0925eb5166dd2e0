/*
 * A record for one booking row or one student row. Its server fields are only read through
 * getters, and the only setters touch the two transient marks. Gson skips transient fields by
 * default, so flag and selectStu never go into JSON and come back false after any parse.
 */
package sg.zalnenex.model;

/**
 * One exam-room booking of a coach, or one student that can be added to it (the student screens
 * use the stu*, test*, sex and mobile values). flag and selectStu are screen state only.
 */
public class ExamRoomInfo {
    private String id;
    private String planDate;
    private String planTime;
    private String licensePlate;
    private String examSubject;
    private String examcarType;
    private String examroomName;
    private String later;
    private String isPublic;
    private String coachTeachId;
    private String coachTeachName;
    private String stuId;
    private String stuName;
    private String sex;
    private String mobile;
    private String testDate;
    private String testSite;
    /**
     * Because it is transient, a freshly parsed object starts with false here, and the mark is not
     * sent out with the rest of the row.
     */
    private transient boolean flag;
    private transient boolean selectStu;

    public String getId() {
        return id;
    }

    public String getPlanDate() {
        return planDate;
    }

    public String getPlanTime() {
        return planTime;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getExamSubject() {
        return examSubject;
    }

    public String getExamcarType() {
        return examcarType;
    }

    public String getExamroomName() {
        return examroomName;
    }

    public String getLater() {
        return later;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public String getCoachTeachId() {
        return coachTeachId;
    }

    public String getCoachTeachName() {
        return coachTeachName;
    }

    public String getStuId() {
        return stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public String getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTestDate() {
        return testDate;
    }

    public String getTestSite() {
        return testSite;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Re-parsing the list from JSON yields false for every row, so a selection lives only as long
     * as these objects.
     */
    public boolean isSelectStu() {
        return selectStu;
    }

    public void setSelectStu(boolean selectStu) {
        this.selectStu = selectStu;
    }
}
