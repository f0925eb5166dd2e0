/*
 * Pairs a total count with per-coach items; only coachId is non-null in each item.
 */
package com.bribeno.coach.bean

data class CoachStuByAreaBean(
    val allCount: Int,
    val list: List<Item>
) {
    data class Item(
        val coachId: String,
        val coachName: String?,
        val count: Int?,
        val positionName: String?
    )
}
