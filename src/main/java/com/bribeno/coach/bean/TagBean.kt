/*
 * Pairs an integer tag type with its text content.
 */
package com.bribeno.coach.bean

data class TagBean(
    val type: Int,
    val content: String
)
