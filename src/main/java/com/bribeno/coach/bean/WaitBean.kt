/*
 * Immutable record of a student's name, sex, mobile, ddz status and remark.
 */
package com.bribeno.coach.bean

data class WaitBean(
    val stuName: String,
    val sex: Int,
    val mobile: String,
    //答应答题的状态(1,没有打开;2,点赞;3,不感兴趣)
    val ddz: Int,
    val remark: String
)
