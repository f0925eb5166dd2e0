/*
 * Immutable record of score totals and one task entry, where only nowScore and taskWhere are
 * nullable.
 */
package com.bribeno.coach.bean

data class MyIntegralBean(
    val nowScore:Int?,
    val monthScore: Int,
    val addTime: String,
    val taskName: String,
    val taskWhere: String?,
    val taskScore: Int
)
