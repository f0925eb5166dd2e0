/*
 * Immutable data class: equality and copying cover all four properties.
 */
package sg.zalnenex.model.bean

data class ExamRoomInfoBean(
    val id: Long,
    val examroomID: Long,
    val examroomName: String,
    val examCarType: String
)
