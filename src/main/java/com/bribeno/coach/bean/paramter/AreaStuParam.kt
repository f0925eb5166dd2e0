package com.bribeno.coach.bean.paramter

/**
 * type	        Integer	是	学员状态,0: 普通状态; 1: 诚意金
 * coachName	String	是	教练拼音简码
 * groupId	    String	是	分组id
 * sortOrder	String	是	排序方式，0：加入时间从近到远排序 ，1：剩余科目二排序，2：剩余科目三排序
 * learnDriverProgress	String	是	培训进度，N：初训, Y：已完成, ALL:全部
 * areaId	    Integer	是	区id
 * */
data class AreaStuParam(
    val coachName: String,
    val groupId: String,
    val learnDriverProgress: String,
    val sortOrder: String,
    val type: Int,
    val areaId: Int
)
