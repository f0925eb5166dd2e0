package com.bribeno.coach.bean

/**
 * Every field, sex included, is nullable, so readers must handle absent values.
 */
data class MonthRecruitBean(
        val stuName: String?,   //学员姓名
        val mobile: String?,    //联系方式
        val classCar: String?,  //报名车型
        val entryDate: String?,  //报名日期
        val stuHeadPhoto: String?,   //头像
        val sex: Int?    //性别

)
