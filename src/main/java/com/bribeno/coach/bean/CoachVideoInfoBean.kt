/*
 * Holds one video's full details and a list of other videos as CoachVideoBean entries.
 */
package com.bribeno.coach.bean

/**
 * Adds likeFlag, playAuth, vid and otherVideo to CoachVideoBean's fields, all non-null.
 */
data class CoachVideoInfoBean(
    val clickRate: Long,
    val coverUrl: String,
    val duration: String,
    val id: String,
    val likeFlag: Boolean,
    val likeNum: Long,
    val name:String,
    val playAuth: String,
    val playUrl: String,
    val vid: String,
    val otherVideo: List<CoachVideoBean>)
