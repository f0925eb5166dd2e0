/*
 * Immutable 22-property record holding dates and times as unparsed Strings; its is-prefixed
 * properties are Ints except isSend, a String.
 */
package sg.zalnenex.model.bean

/**
 * All properties are non-null and have no defaults.
 */
data class MakePlanBean(
    val id: Long,
    val examroomID: Long,
    val planDate: String,
    val startTime: String,
    val endTime: String,
    val carTypeC1: String,
    val parkinglogC1: Int,
    val carTypeC2: String,
    val parkinglogC2: Int,
    val addDate: String,
    val isCancel: Int,
    val cancelRemark: String,
    val later: Int,
    val laterRemark: String,
    val isPublic: Int,
    val isShow: Int,
    val isClose: Int,
    val closeRemark: String,
    val isSend: String,
    val useParkinglogC1: Int,
    val useParkinglogC2: Int,
    val isOrder: Int
)
