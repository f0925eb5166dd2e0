/*
 * Holds optional text content and an optional list of photo strings.
 */
package com.bribeno.coach.bean

data class CoachStyleBean(
    val content: String?,
    val photo: List<String>?
)
