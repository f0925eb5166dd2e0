/*
 * Holds the account values: most fields have both a getter and a setter, but buildType has only a
 * getter. buildType can therefore be filled only by reflective filling such as JSON parsing, and
 * otherwise stays null.
 */
package sg.zalnenex.model;

/**
 * The account the exam-room booking runs under; ExamRoomConfig keeps it in preferences.
 */
public class ExamUserModel {
    private String userID;
    private String userName;
    private String areaId;
    private String companyId;
    private String role;
    private String buildType;
    private String token;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getRole() {
        return role;
    }

    public String getBuildType() {
        return buildType;
    }

    /**
     * Returned as stored, which is null until setToken or a parser has filled it; no copy or check
     * is made.
     */
    public String getToken() {
        return token;
    }
}
