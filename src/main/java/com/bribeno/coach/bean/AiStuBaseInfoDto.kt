/*
 * Immutable data holder whose five fields, including paging-style current and size, may each be
 * null.
 */
package com.bribeno.coach.bean

data class AiStuBaseInfoDto(
    val stuBaseInfo: String?,
    val roleId: Int?,
    val empId: String?,
    val current: Int?,
    val size: Int?
)
