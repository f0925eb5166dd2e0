/*
 * Immutable coach entry holding a job and a count, with a groupId that may be null.
 */
package com.bribeno.coach.bean

data class AreaStuBean(
    val coachName: String,
    val job: String,
    val num: Int,
    val groupId: String?
)
