/*
 * Maps each web-service operation to a full URL by joining a base path, the fixed segment
 * WebService.asmx/ and the operation name. The base path is read in the constructor from
 * WSUrl.getBuileType() and held in the public selfServerPath field, so reassigning that field on
 * an instance changes every URL it builds afterwards. Each public method returns createSelfWS with
 * one operation name; most names equal the method name, and the ones that differ are noted below.
 */
package sg.zalnenex.service;

public class WSUtil {
    /**
     * 自定义webservice的地址
     */
    public String selfServerPath;

    public  WSUtil() {
        // Read on every construction, so each new WSUtil sees whatever WSUrl returns at that
        // moment.
        selfServerPath = WSUrl.getBuileType();
    }
    /**
     * 自定义Webservice
     *
     * @param function 方法名
     * @return
     */
    private String createSelfWS(String function) {
        // No separator is added before WebService.asmx/, so the base must end with '/'; base B/
        // with GetExamRoomInfo gives B/WebService.asmx/GetExamRoomInfo, and a null base gives a
        // URL starting with null.
        String url = selfServerPath + "WebService.asmx/" + function;

        return url;
    }

    /**
     * 考场信息
     *
     * @return
     */
    public String getExamRoomUrl() {
        // The operation name is GetExamRoomInfo, not the method name.
        return createSelfWS("GetExamRoomInfo");
    }
    /* -----预约考试-------*/
    /**
     * 教练车牌号和到点时间
     *
     * @return
     */
    public String KC_GET_CoachCarNo_and_TimeUrl() {
        return createSelfWS("KC_GET_CoachCarNo_and_Time");
    }
    /**
     * 教练车牌号和科目类别
     *
     * @return
     */
    public String KC_GET_CoachCarNo_and_CarTypeUrl() {
        // The Url suffix of the method name is not part of the operation name.
        return createSelfWS("KC_GET_CoachCarNo_and_CarType");
    }

    /**
     * 获取当天所有的教练
     *
     * @return
     */
    public String KC_GET_all_coachTeach() {
        return createSelfWS("KC_GET_all_coachTeach");
    }


   /**
     * 获取PCC副教练可以预约的车牌号和学生类别
     *
     * @return
     */
    public String KC_TeachLeader_GET_CoachCarNo_and_CarTypeUrl() {
        return createSelfWS("KC_TeachLeader_GET_CoachCarNo_and_CarType");
    }



    /**
     *预约计划传值测试
     *
     * @return
     */
    public String GetExamMakePlan() {
        // The operation called is GetExamMakePlan2, not the method's own name.
        return createSelfWS("GetExamMakePlan2");
    }



   /**
     *教练端显示可预约考试的计划(带有时段控制，选项考试、模型、考场)
     *
     * @return
     */
    public String GET_ExamOrder_StudentList_week() {
        // Used by ExamRoomInfoService.Get_GET_ExamOrder_StudentList_week, which sends timeRange
        // and assignWeek to this operation.
        return createSelfWS("GET_ExamOrder_StudentList_week");
    }


    /**
     * 增加考试计划
     *
     * @return
     */
    public String KC_Add_ExamCoachPlan() {
        return createSelfWS("KC_Add_ExamCoachPlan");
    }

   /**
     * (只预约无添加学员)
     *
     * @return
     */
    public String KC_OnlyAdd_ExamCoachPlan() {
        // Used by ExamRoomInfoService.KC_OnlyAdd_ExamCoachPlan; KC_Add_ExamCoachPlan above is a
        // different operation.
        return createSelfWS("KC_OnlyAdd_ExamCoachPlan");
    }


    /**
     * 预约计划添加学员
     *
     * @return
     */
    public String KC_Add_studentToExamCoachPlan() {
        return createSelfWS("KC_Add_studentToExamCoachPlan");
    }

    /**
     * 教练端获取预约计划[考场]
     *
     * @return
     */
    public String KC_GET_ExamCoachPlan_List() {
        return createSelfWS("KC_GET_ExamCoachPlan_List");
    }


    /**
     * 检测是否已预约预约过类型的考试科
     *
     * @return
     */
    public String KC_Check_Coach_Exam_Order() {
        // The operation name carries a _week suffix that the method name lacks.
        return createSelfWS("KC_Check_Coach_Exam_Order_week");
    }

    //规章考试service
    /**
     * 获取相应时间段的考试信息
     *
     * @return
     */
    public String KC_GET_Exam_know_info(){
        return createSelfWS("KC_GET_Exam_know_info");
    }
    /**
     * 考场获取已预约学员信息
     *
     * @return
     */
    public String KC_GET_Order_StudentCount() {
        return createSelfWS("KC_GET_Order_StudentCount");
    }

    /**
     * 取消预约计划
     *
     * @return
     */
    public String KC_Cancel_ExamCoachPlan() {
        return createSelfWS("KC_Cancel_ExamCoachPlan");
    }

    /**
     * 检测是否已预约过类型的科目
     *
     * @return
     */
    public String KC_check_coach_if_orderExam() {
        // Differs from KC_Check_Coach_Exam_Order above in both spelling and operation;
        // ExamRoomInfoService.KC_check_coach_if_orderExam uses this one.
        return createSelfWS("KC_check_coach_if_orderExam");
    }



    /**
     * 获取配置的一天的结束时间
     *
     * @return
     */

    public String KC_GET_day_end_time(){
        return createSelfWS("KC_GET_day_end_time");
    }

    /**
     * 判断是否可以询答知识考试
     * @return
     */
    public String KC_Check_CoachIsALLAddStu(){
        return createSelfWS("KC_Check_CoachIsALLAddStu");
    }

    /**
     * 获取可以预约模型考试的限制时间
     * @return
     */

    public String KC_GET_config_value(){
        // Used by ExamRoomInfoService.KC_GET_config_value with only key and CompanyId.
        return createSelfWS("KC_GET_config_value");
    }
    /**
     * 获取此教练是否已经可以预约
     * @return
     */

    public String KC_IF_Show_makePlan(){
        return createSelfWS("KC_IF_Show_makePlan");
    }

    /**
     * 获取PCC副教练是否重复选择学生
     *
     * @return
     */
    public String KC_TeachLeader_Check_Select_Stu(){
        return createSelfWS("KC_TeachLeader_Check_Select_Stu");
    }

    /**
     * 教学主管确认修改路考预约
     * @return
     */
    public String KC_JXZC_Modify_ExamCoachPlan(){
        return createSelfWS("KC_JXZC_Modify_ExamCoachPlan");
    }

    /**
     *知识考试打印检测
     * @return
     */
    public String KC_Check_is_print(){
        return createSelfWS("KC_Check_is_print");
    }
}
