/*
 * Pairs a numeric subject id with its subject name.
 */
package com.bribeno.coach.bean

data class SubjectBean(
    val id: Int,
    val subjectName: String
)
