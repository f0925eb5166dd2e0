package sg.zalnenex.model.bean

/**
 * Every field is a non-null val, so each record must supply all of them. Status flags such as
 * isCancel are Int, and dates and times stay unparsed String.
 */
data class CoachPlanBean(
    val id: Long,//主键
    val makePlanID: Long,//约车记录id
    val examcarType: String,//预约车型
    val planDate: String,//预约日期
    val planTime: String,//起始时间
    val coachID: Int,//教练id
    val coachName: String,//教练名字
    val licensePlate: String,//车牌号
    val stuID: String,//学员id
    val stuName: String,//学员姓名
    val addTime: String,//添加时间
    val isCancel: Int,//是否已经被取消预约了
    val cancelDate: String,//取消预约时间
    val examSubject: String,//所考科目
    val companyID: Int,//驾校id
    val companyName: String,//驾校名
    val isJXZCcancel: Int,//是否已被教练取消
    val jxzCcancelDate: String,//教练取消时间
    val isPrint: Int,//是否已经打印
    val jxzC_empID: String,//教练取消操作人
    val areaName: String,//车型中文名称
    val cancelRemark: String,//预约中取消原因
    val examroomName: String,//场地中文名称
    val mpIsCancel: Int,//教练取消状态
    val mpCancelRemark: String,//教练取消原因
    val later: Int,//是否延时起步
    val laterRemark: String,//延时起步的原因
    val isPublic: Int,//是否是公共场地
    val differSecond: String//练车时长
)
