/*
 * Builds one GET request per web-service operation for exam-room and coach booking data. Each
 * method puts the shared KEY under "key" plus its own arguments into a fresh map, takes the
 * operation URL from a new WSUtil, and hands both with the caller's IRequestDate to
 * RequestDateUtil.goGet, which returns at once and reports later through the callback. No state is
 * kept between calls apart from the static KEY, and no call order is required; each request stands
 * alone.
 */
package sg.zalnenex.service;

import java.util.HashMap;
import java.util.Map;

public class ExamRoomInfoService extends BaseService {
    /**
     * Sent as the "key" parameter by every method here; it is public, static and not final, so
     * reassigning it changes all later requests.
     */
    public static String KEY = "PAD";

    /**
     * 获取考场信息
     *
     * @param companyId
     * @param callback
     */
    public void Get_ExamRoomInfo(String companyId, IRequestDate callback) {
        // Each method makes its own map; HashMap keeps no insertion order, so the order of pairs
        // in the query string may differ from the order of the put calls.
        Map<Object, Object> requestMap = new HashMap<Object, Object>();

        requestMap.put("key", KEY);
        requestMap.put("CompanyId", companyId);
        // A new WSUtil per call reads the base path from WSUrl again on every request.
        String url = new WSUtil().getExamRoomUrl();
        // goGet only enqueues the request; the callback runs later on an OkHttp thread, so the
        // result is never available when this method returns.
        new RequestDateUtil().goGet(url, requestMap, callback);

    }

    /**
     * 获取考场教练车辆信息
     *
     * @param coachId
     * @param areaId
     * @param companyId
     * @param callback
     */
    public void Get_CoachCarNoAndCarType(String coachId, String areaId, String companyId, IRequestDate callback) {
        // Keys are sent exactly as spelled: CoachId, AreaId and CompanyId are capitalised here,
        // while some methods below use lower-case forms.
        Map<Object, Object> requestMap = new HashMap<Object, Object>();

        requestMap.put("key", KEY);
        requestMap.put("CoachId", coachId);
        requestMap.put("AreaId", areaId);
        requestMap.put("CompanyId", companyId);
        // Uses the CarType operation, not the CoachCarNo_and_Time one that WSUtil also offers.
        String url = new WSUtil().KC_GET_CoachCarNo_and_CarTypeUrl();
        new RequestDateUtil().goGet(url, requestMap, callback);

    }

    /**
     * 预约计划传值测试
     *
     * @param orderSubjectName
     * @param carType
     * @param date
     * @param companyId
     * @param coachId
     * @param callback
     */
    public void GetExamMakePlan(String
                                        orderSubjectName, String carType, String date, String companyId, String coachId, IRequestDate callback) {
        // Arguments are renamed in the query: orderSubjectName goes out as ExamRoomName, carType
        // as ExamCarType and date as PlanDate.
        Map<Object, Object> requestMap = new HashMap<Object, Object>();
        requestMap.put("key", KEY);
        requestMap.put("ExamRoomName", orderSubjectName);
        requestMap.put("ExamCarType", carType);
        requestMap.put("PlanDate", date);
        requestMap.put("CompanyId", companyId);
        requestMap.put("CoachId", coachId);
        // WSUtil maps this to the operation named GetExamMakePlan2.
        String url = new WSUtil().GetExamMakePlan();
        new RequestDateUtil().goGet(url, requestMap, callback);

    }

    /**
     * 教练端考试可以预约的计划
     *
     * @param coachId
     * @param stuName
     * @param date
     * @param subjectName
     * @param isPublic
     * @param timeRange
     * @param assignWeek
     * @param examRoom
     * @param companyId
     * @param callback
     */
    public void Get_GET_ExamOrder_StudentList_week(String coachId, String stuName,
                                                   String date, String subjectName, String isPublic,
                                                   String timeRange, String assignWeek, String examRoom, String companyId, IRequestDate callback) {
        Map<Object, Object> requestMap = new HashMap<Object, Object>();
        requestMap.put("key", KEY);
        requestMap.put("CoachId", coachId);
        // timeRange is sent under endTime and assignWeek under week; stuName, subjectName,
        // isPublic and examRoom keep lower-case keys, unlike CoachId and CompanyId.
        requestMap.put("stuName", stuName);
        requestMap.put("PlanDate", date);
        requestMap.put("subjectName", subjectName);
        requestMap.put("isPublic", isPublic);
        requestMap.put("endTime", timeRange);
        requestMap.put("week", assignWeek);
        requestMap.put("examRoom", examRoom);
        requestMap.put("CompanyId", companyId);
        String url = new WSUtil().GET_ExamOrder_StudentList_week();
        new RequestDateUtil().goGet(url, requestMap, callback);

    }

    /**
     * 教练端获取预约计划
     *
     * @param coachId
     * @param startTime
     * @param endTime
     * @param stuName
     * @param role
     * @param companyId
     * @param callback
     */
    public void KC_GET_ExamCoachPlan_List(String coachId,
                                          String startTime, String endTime, String stuName, String
                                                  role, String companyId, IRequestDate callback) {
        Map<Object, Object> requestMap = new HashMap<Object, Object>();
        requestMap.put("key", KEY);
        // startTime, endTime, stuName and role are forwarded unchanged, with no format check on
        // this side.
        requestMap.put("CoachId", coachId);
        requestMap.put("startTime", startTime);
        requestMap.put("endTime", endTime);
        requestMap.put("stuName", stuName);
        requestMap.put("role", role);
        requestMap.put("endTime", endTime);
        requestMap.put("CompanyId", companyId);
        String url = new WSUtil().KC_GET_ExamCoachPlan_List();
        new RequestDateUtil().goGet(url, requestMap, callback);

    }

    /**
     * 预约计划(只做预约功能，学员稍后添加)
     *
     * @param makePlanId
     * @param carType
     * @param PlanDate
     * @param PlanTime
     * @param coachId
     * @param coachName
     * @param licensePlan
     * @param StuId
     * @param StuName
     * @param examSubject
     * @param CompanyId
     * @param callback
     */
    public void KC_OnlyAdd_ExamCoachPlan(String makePlanId, String carType, String PlanDate, String PlanTime,
                                         String coachId, String coachName, String licensePlan, String StuId, String StuName, String examSubject, String CompanyId, IRequestDate callback) {
        Map<Object, Object> requestMap = new HashMap<Object, Object>();

        requestMap.put("key", KEY);
        // makePlanId is sent as MakePlanID and carType as ExamcarType, with a lower-case c unlike
        // ExamCarType in GetExamMakePlan.
        requestMap.put("MakePlanID", makePlanId);
        requestMap.put("ExamcarType", carType);
        requestMap.put("PlanDate", PlanDate);
        requestMap.put("PlanTime", PlanTime);
        requestMap.put("CoachId", coachId);
        requestMap.put("CoachName", coachName);
        requestMap.put("LicensePlan", licensePlan);
        // A null argument is not left out: RequestDateUtil encodes it as the text null.
        requestMap.put("StuId", StuId);
        requestMap.put("StuName", StuName);
        requestMap.put("examSubject", examSubject);
        requestMap.put("CompanyId", CompanyId);


        // Calls KC_OnlyAdd_ExamCoachPlan; the separate KC_Add_studentToExamCoachPlan request below
        // takes a plan id and a student.
        String url = new WSUtil().KC_OnlyAdd_ExamCoachPlan();
        new RequestDateUtil().goGet(url, requestMap, callback);

    }

    /**
     * 预约计划添加学员
     *
     * @param planId
     * @param stuId
     * @param stuName
     * @param callback
     */
    public void KC_Add_studentToExamCoachPlan(String planId, String stuId, String
            stuName, IRequestDate callback) {
        Map<Object, Object> requestMap = new HashMap<Object, Object>();
        requestMap.put("key", KEY);
        // planId, stuId and stuName use all-lower-case keys, and this request sends no CompanyId.
        requestMap.put("planId", planId);
        requestMap.put("stuId", stuId);
        requestMap.put("stuName", stuName);


        String url = new WSUtil().KC_Add_studentToExamCoachPlan();
        new RequestDateUtil().goGet(url, requestMap, callback);

    }

    /**
     * 考场获取已预约学员信息
     *
     * @param CompanyId
     * @param callback
     */
    public void KC_GET_Order_StudentCount(String CompanyId, IRequestDate callback) {
        Map<Object, Object> requestMap = new HashMap<Object, Object>();
        requestMap.put("key", KEY);
        requestMap.put("CompanyId", CompanyId);
        String url = new WSUtil().KC_GET_Order_StudentCount();
        new RequestDateUtil().goGet(url, requestMap, callback);
    }

    /**
     * 取消预约计划
     *
     * @param coachPlanId
     * @param companyId
     * @param callback
     */
    public void KC_Cancel_ExamCoachPlan(String coachPlanId, String companyId, IRequestDate callback) {
        Map<Object, Object> requestMap = new HashMap<Object, Object>();
        requestMap.put("key", KEY);
        // The plan id goes out as coachPlanId in lower camel case, next to the capitalised
        // CompanyId.
        requestMap.put("coachPlanId", coachPlanId);
        requestMap.put("CompanyId", companyId);
        String url = new WSUtil().KC_Cancel_ExamCoachPlan();
        new RequestDateUtil().goGet(url, requestMap, callback);

    }

    /**
     * 检测是否已预约过类型的科目
     *
     * @param coachId
     * @param companyId
     * @param callback
     */
    public void KC_check_coach_if_orderExam(String coachId, String companyId, IRequestDate callback) {
        Map<Object, Object> requestMap = new HashMap<Object, Object>();
        requestMap.put("key", KEY);
        // The coach id is sent as coachId in lower case, unlike the CoachId key of the other coach
        // requests.
        requestMap.put("coachId", coachId);
        requestMap.put("CompanyId", companyId);
        String url = new WSUtil().KC_check_coach_if_orderExam();
        new RequestDateUtil().goGet(url, requestMap, callback);
    }

    /**
     * 获取可以预约模型考试的限制时间
     *
     * @param companyId
     * @param callback
     */
    public void KC_GET_config_value(String companyId, IRequestDate callback) {
        Map<Object, Object> requestMap = new HashMap<Object, Object>();
        // Same two-parameter shape as KC_GET_Order_StudentCount; only the operation URL differs.
        requestMap.put("key", KEY);
        requestMap.put("CompanyId", companyId);
        String url = new WSUtil().KC_GET_config_value();
        new RequestDateUtil().goGet(url, requestMap, callback);
    }
}
