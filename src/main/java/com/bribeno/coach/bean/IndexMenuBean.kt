/*
 * Pairs a numeric menu index ID with its display name.
 */
package com.bribeno.coach.bean

data class IndexMenuBean(
    val menuIndexId: Int,
    val menuIndexName: String
)
