/*
 * Groups one ranking response: the caller's own score, a page count and the ranked entries.
 */
package com.bribeno.coach.bean

data class IntegralRankBean(
    val rankTime: String,
    val mine: Mine,
    val page: Page,
    val rank: List<Rank>
) {
    data class Mine(
        val displayID: Int,
        val sumTaskScore: Int
    )
    /**
     * Holds the total page count only; each Rank carries its own page number.
     */
    data class Page(
        val pageCount: Int
    )
    data class Rank(
        val pageNum: Int,
        val valueId: Int,
        val displayId: Int,
        val coachId: Int,
        val headPhoto: String,
        val coachName: String,
        val carType: String,
        val subject: String,
        val sumTaskScore: Int
    )
}
