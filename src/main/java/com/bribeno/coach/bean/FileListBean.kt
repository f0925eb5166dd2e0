/*
 * Lighter file record with id, title, add time and a read marker.
 */
package com.bribeno.coach.bean

/**
 * readFlag is an Int, not a Boolean.
 */
data class FileListBean(
    val id: Long,
    val title: String,
    val addTime: String,
    val readFlag: Int
)
