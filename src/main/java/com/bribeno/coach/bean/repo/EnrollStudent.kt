/*
 * One enrolled student's row, with date kept as a String and price as a nullable Int.
 */
package com.bribeno.coach.bean.repo

data class EnrollStudent(
    val date: String?,
    val name: String?,
    val mobile: String?,
    val clazz: String?,
    val price: Int?
)
