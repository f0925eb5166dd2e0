/*
 * Pairs a list of Records entries, whose tags may be null, with an integer total.
 */
package com.bribeno.coach.bean

data class RecordsBean(
    val records: List<Records>,
    val total: Int
) {
    data class Records(
        val content: String,
        val score: Double,
        val tags: String?,
    )
}
