/*
 * Immutable value holder for a head image URL, a name and content text, each nullable.
 */
package com.bribeno.coach.bean.repo

data class EnrollResource(
    val headUrl: String?,
    val name: String?,
    val content: String?
)
