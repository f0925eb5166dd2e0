/*
 * Holds read-only employee and exam details; only startTime and endTime are mutable and nullable,
 * and both default to empty strings.
 */
package com.bribeno.coach.bean

data class ReplyCoachBean(
    val bzkTypeId: Int,
    val bzkTypeName: String,
    val empName: String,
    val empId: Int,
    val examCount: Int,
    val firstExamTime: String,
    val lastExamTime: String,
    val headPhoto: String,
    val sex: Int,
    val coachManagerName: String,
    var startTime: String? = "",
    var endTime: String? = ""
)
