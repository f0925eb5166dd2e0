/*
 * Immutable data class holding one video's counts, cover, duration, id, name and play address.
 */
package com.bribeno.coach.bean

/**
 * Only videoStatus may be null.
 */
data class CoachVideoBean(
    val clickRate: Long,
    val coverUrl: String,
    val duration: String,
    val id: String,
    val likeNum: Long,
    val name: String,
    val playUrl: String,
    val videoStatus: String?,
)
