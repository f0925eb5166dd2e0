package com.bribeno.coach.bean

/**
 * teaching_car, subjectNames, teach_class and plateNumbers may be null; the other fields cannot.
 */
data class IntroduceData(
        val coachName: String,   //教练名字
        val sex: Int,   //性别
        val teaching_car: String?,   //教学车型
        val subjectNames: String?,  //教学科目
        val teach_class: String?,  //所带班级
        val loadStudents: Int,  //在教学员
        val burdenStandard: Int,    //负担标准
        val starLevel: Int,
        val plateNumbers: String?,  //车牌号
        val qualifiedPercent: Double,  //学员通过率
        val headPhoto: String
)
