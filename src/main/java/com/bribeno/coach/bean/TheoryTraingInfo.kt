package com.bribeno.coach.bean

/**
 * 理论培训
 */
data class TheoryTraingInfo(
    var course: String,//科目
    var trainDate: String,//培训日期
    var trainTime: String,//培训时间
    var classRoom: String,//培训地点
    var limitMin: String,//下限
    var organId: String,//组织名称
    var auditState: Int,//审核状态
    var isMyself: Int,//0:不是我的
    var isStart: Int,//是否开始1 已经开始。
    var lecturer: String,//讲师
    var coursesCount: Int,//科目数量
    var limitMax: Int,//上限
    var signCount: Int//签到同学数量。
)
