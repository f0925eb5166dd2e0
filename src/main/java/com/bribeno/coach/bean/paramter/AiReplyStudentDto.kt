/*
 * Six nullable fields with no defaults, so every constructor call must pass each one, null
 * allowed.
 */
package com.bribeno.coach.bean.paramter

data class AiReplyStudentDto(
    val selectType: String?,
    val stuInfo: String?,
    val roleId: Int?,
    val empId: String?,
    val current: Int?,
    val size: Int?
)
