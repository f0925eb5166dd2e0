/*
 * Immutable time span kept as start and end strings rather than parsed dates.
 */
package com.bribeno.coach.bean

data class CalendarBean(
    val startTime: String,
    val endTime: String
)
