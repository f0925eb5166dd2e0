/*
 * Holds a feedback entry's image strings, text content and question type id, each nullable.
 */
package com.bribeno.coach.bean.repo

data class AdviceFeedback(
    val imgs: List<String>?,
    val content: String?,
    val questionTypeId: String?
)
