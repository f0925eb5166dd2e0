/*
 * Immutable data class holding one Long id and six required string fields.
 */
package com.bribeno.coach.bean.paramter

data class CoachStuByAreaParam(
    val id: Long,
    val month: String,
    val orderCount: String,
    val orderPost: String,
    val query: String,
    val recruit: String,
    val type: String
)
