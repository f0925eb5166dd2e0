/*
 * Immutable value holder for comment tags, four pairs of min and max percents and a nullable
 * score.
 */
package com.bribeno.coach.bean

data class CoachCommentBean(
    val commentTags: List<CommentTags>,
    val maxCrowdPercent: Int,
    val maxFullPercent: Int,
    val maxNormalPercent: Int,
    val maxSmoothPercent: Int,
    val minCrowdPercent: Int,
    val minFullPercent: Int,
    val minNormalPercent: Int,
    val minSmoothPercent: Int,
    val score: String?
) {
    /**
     * One tag with its name, a count and a sort value.
     */
    data class CommentTags(
        val tagCount: Int,
        val sort: Int,
        val tagName: String
    )
}
