/*
 * Describes the signed-in user: identity and contact details, role and organisation ids, menu id
 * strings, two API host strings, a session token and an environment number. Role codes are the int
 * constants at the top, matched against roleId. Every field is private and reached through plain
 * getters and setters with no checks, so nulls and any int value pass through unchanged.
 */
package com.bribeno.coach.bean;

public class UserInfo {
    /**
     * Role codes are not contiguous (1, 2, 5, 6 and 999), so code must compare roleId against
     * these names rather than assume a range or loop from 1 upward.
     */
    public static final int ROLE_COACH = 1;
    public static final int ROLE_GROUP = 2;
    public static final int ROLE_MANAGER = 5;
    public static final int ROLE_SERVER = 6;
    public static final int ROLE_OUTER = 999;
    private String identityCard;
    private String coachName;
    private String userId;
    private String sex;
    private String userName;
    private String mobile;
    /**
     * coachId, roleId and organ are primitive ints, so if never set they read as 0, and a roleId
     * of 0 matches no ROLE_ constant above.
     */
    private int coachId;
    private int roleId;
    private int organ;
    private String roleName;
    /**
     * Each menu id set is held as one string, and any splitting into separate ids is left to
     * callers.
     */
    private String menuIndexIds;
    private String menuDiscoverIds;
    private String headPhoto;
    /**
     * The token sits in a plain string field, so anything that writes out the whole bean carries
     * it too. The password is transient: Gson neither stores it nor hands it to pages.
     */
    private transient String loginPwd;
    /**
     * There are two separate host strings, one for coach calls and one for student calls.
     * Constant.WEEX_COACH and WEEX_STU hold texts equal to these two field names.
     */
    private String coachApiHost;
    private String stuApiHost;
    private String companyId;
    private String companyName;
    /**
     * organ is an int while organId is a String; they are separate fields, and setting one leaves
     * the other unchanged.
     */
    private String organId;
    /**
     * isPosts is an int rather than a boolean, its getter is getIsPosts, and it reads as 0 when
     * unset.
     */
    private int isPosts;
    private String petName;
    /**
     * isInnerCoach is a primitive boolean, so it defaults to false, and its accessors drop the is
     * prefix on the setter side (setInnerCoach).
     */
    private boolean isInnerCoach;
    private String token;
    /**
     * appEnv is a plain int with no named values defined in this class; it defaults to 0.
     */
    private int appEnv;
    /**
     * teachSubjectID and teachSubjectName are independent strings, so setting one does not update
     * the other.
     */
    private String teachSubjectID;
    private String teachSubjectName;
    /**
     * isAnonymousUsers is a boxed Boolean, so it stays null until set, and unboxing that null into
     * a boolean throws NullPointerException.
     */
    private Boolean isAnonymousUsers;
    /**
     * companyId is a String but oldCompanyId is an int, so moving a value between them needs
     * conversion, and a non-numeric id cannot be kept here.
     */
    private int oldCompanyId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isInnerCoach() {
        return isInnerCoach;
    }

    public void setInnerCoach(boolean innerCoach) {
        isInnerCoach = innerCoach;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public int getIsPosts() {
        return isPosts;
    }

    public void setIsPosts(int isPosts) {
        this.isPosts = isPosts;
    }

    /**
     * The getter drops the is prefix, so accessor-based tools see a property anonymousUsers while
     * field-based serializers use isAnonymousUsers.
     */
    public Boolean getAnonymousUsers() {
        return isAnonymousUsers;
    }

    public void setAnonymousUsers(Boolean anonymousUsers) {
        isAnonymousUsers = anonymousUsers;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getCoachApiHost() {
        return coachApiHost;
    }

    public void setCoachApiHost(String coachApiHost) {
        this.coachApiHost = coachApiHost;
    }

    public String getStuApiHost() {
        return stuApiHost;
    }

    public void setStuApiHost(String stuApiHost) {
        this.stuApiHost = stuApiHost;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public int getOldCompanyId() {
        return oldCompanyId;
    }

    public void setOldCompanyId(int oldCompanyId) {
        this.oldCompanyId = oldCompanyId;
    }

    public String getTeachSubjectID() {
        return teachSubjectID;
    }

    public void setTeachSubjectID(String teachSubjectID) {
        this.teachSubjectID = teachSubjectID;
    }

    public String getTeachSubjectName() {
        return teachSubjectName;
    }

    public void setTeachSubjectName(String teachSubjectName) {
        this.teachSubjectName = teachSubjectName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getAppEnv() {
        return appEnv;
    }

    public void setAppEnv(int appEnv) {
        this.appEnv = appEnv;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getCoachId() {
        return coachId;
    }

    public void setCoachId(int coachId) {
        this.coachId = coachId;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getOrgan() {
        return organ;
    }

    public void setOrgan(int organ) {
        this.organ = organ;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getMenuIndexIds() {
        return menuIndexIds;
    }

    public void setMenuIndexIds(String menuIndexIds) {
        this.menuIndexIds = menuIndexIds;
    }

    public String getMenuDiscoverIds() {
        return menuDiscoverIds;
    }

    public void setMenuDiscoverIds(String menuDiscoverIds) {
        this.menuDiscoverIds = menuDiscoverIds;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }
}
