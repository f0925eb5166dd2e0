package com.bribeno.coach.bean.repo

import java.io.Serializable

/**
 * Serializable, and every field is a String, Int or Double; studyProgress alone is non-null, and
 * the last three are var so they can change after construction.
 */
data class CallerInfoResult(
    val trueName: String?,//姓名
    val mobileNo: String?,//手机号
    val carModel: String?,//车型
    val carCode: String?,//车型代码
    val placeName: String?,//校区
    val workName: String?,//流程
    val userLogoUrl: String?,//头像
    val orderType: Int?,//订单类型 1订单模式，2课程模式
    val appointPhase: String?,//可预定学时 课程模式
    val studyProgress: String,//学习进度，
    val trainingPlaceId: String?,//校区id
    val userId: String?,//用户id
    val examTime: String?,//考试科目
    var examinareHours: Double?,//订单模式展示 待考试学时
    var practiceTime: Double?,//订单模式展示 待练车
    var reserveStatus: Int?,//预定类型 0无，1练车，2考试，3模拟考试
    ) : Serializable
