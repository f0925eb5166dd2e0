/*
 * Groups a date string and num count with a nullable EnrollStudent list.
 */
package com.bribeno.coach.bean.repo

data class EnrollData(
    val date: String?,
    val num: Int?,
    val detail: List<EnrollStudent>?
)
