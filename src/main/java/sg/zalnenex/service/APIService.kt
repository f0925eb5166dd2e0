/*
 * Declares HTTP endpoints as a Retrofit interface: every method is a POST to a path resolved
 * against the Retrofit base URL, and every method sends its token in the "ctl-token" header. Where
 * a @Body parameter is present, the converter serializes that param object as the request body.
 * Each method returns an RxJava Observable of BaseRep, whose result is typed per call as a String
 * or a list of models. With Retrofit's RxJava adapter, no request is sent until the Observable is
 * subscribed.
 */
package sg.zalnenex.service

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

import sg.zalnenex.model.ConfigValue
import sg.zalnenex.model.ExamRoomInfo
import sg.zalnenex.model.bean.ExamRoomInfoBean
import sg.zalnenex.model.bean.MakePlanBean
import sg.zalnenex.model.bean.NumberAndTypeBean
import sg.zalnenex.service.param.AddStudentParam
import sg.zalnenex.service.param.AreaIdParam
import sg.zalnenex.service.param.CancelPlanParam
import sg.zalnenex.service.param.CoachExamPlanParam
import sg.zalnenex.service.param.CoachPlanParam
import sg.zalnenex.service.param.MakePlanParam
import sg.zalnenex.service.param.StudentParam

interface APIService {

    @POST("KC_OnlyAdd_ExamCoachPlan")
    fun getCoachExamPlan(
            @Header("ctl-token") header: String,
            @Body param: CoachExamPlanParam):
            Observable<BaseRep<String>>

    @POST("GET_ExamOrder_StudentList_week")
    fun getStudentList(
            @Header("ctl-token") header: String,
            @Body param: StudentParam):
            Observable<BaseRep<List<ExamRoomInfo>>>

    @POST("KC_check_coach_if_orderExam")
    fun subscribeExamRoom(@Header("ctl-token") header: String):
            Observable<BaseRep<String>>

    @POST("GetExamMakePlan2")
    fun getMakePlan(
            @Header("ctl-token") header: String,
            @Body param: MakePlanParam):
            Observable<BaseRep<List<MakePlanBean>>>

    @POST("KC_Add_studentToExamCoachPlan")
    fun addStudentToPlan(
            @Header("ctl-token") header: String,
            @Body param: AddStudentParam):
            Observable<BaseRep<String>>

    @POST("KC_Cancel_ExamCoachPlan")
    fun cancelPlan(
            @Header("ctl-token") header: String,
            @Body param: CancelPlanParam):
            Observable<BaseRep<String>>

    /**
     * Decodes into the same List<ExamRoomInfo> shape as getStudentList, so both calls share one
     * model type.
     */
    @POST("KC_GET_ExamCoachPlan_List")
    fun getCoachPlan(
            @Header("ctl-token") header: String,
            @Body param: CoachPlanParam):
            Observable<BaseRep<List<ExamRoomInfo>>>


    /**
     * The whole AreaIdParam object, not a bare id, is serialized as the body despite the parameter
     * name.
     */
    @POST("KC_GET_CoachCarNo_and_carType")
    fun getCarNumberAndType(
            @Header("ctl-token") header: String,
            @Body areaId: AreaIdParam):
            Observable<BaseRep<List<NumberAndTypeBean>>>

    @POST("KC_GET_Order_StudentCount")
    fun getStudentCount(@Header("ctl-token") header: String):
            Observable<BaseRep<String>>

    @POST("GetExamRoomInfo")
    fun getExamRoomInfo(@Header("ctl-token") header: String):
            Observable<BaseRep<List<ExamRoomInfoBean>>>

    @POST("KC_GET_config_value")
    fun getConfig(@Header("ctl-token") header: String):
            Observable<BaseRep<List<ConfigValue>>>
}
