/*
 * Holds headUrl, name, paperUrl and content strings, each of them nullable.
 */
package com.bribeno.coach.bean.repo

data class EnrollPaper(
    val headUrl: String?,
    val name: String?,
    val paperUrl: String?,
    val content: String?
)
