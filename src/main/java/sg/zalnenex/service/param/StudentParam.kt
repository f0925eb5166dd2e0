package sg.zalnenex.service.param

/** 学员实体. */
data class StudentParam(

    // 学生姓名
    val stuName: String,

    // 预约日期
    val planDate: String,

    // 科目名称
    val subjectName: String,

    // 是否约考
    val isPublic: String,

    // 结束时间
    val endTime: String,

    // 周几
    val week: String,

    // 考场
    val examRoom: String
)
