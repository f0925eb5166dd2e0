/*
 * Holds one page of FeedBackListInfo records; unlike EnrollPosterAppListResultDTO, every field
 * here has a non-null type.
 */
package com.bribeno.coach.bean.repo

data class FeedBackInfo(
    val current: Int,
    val pages: Int,
    val records: List<FeedBackListInfo>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
)
