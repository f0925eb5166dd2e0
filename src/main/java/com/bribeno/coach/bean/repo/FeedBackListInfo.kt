/*
 * Holds one feedback entry and its replies, which reuse this same type and so form a tree; the two
 * mutable flags carry display state alongside the server fields.
 */
package com.bribeno.coach.bean.repo

data class FeedBackListInfo(
    val content: String,
    val createdTime: Long,
    val feedbackId: String,
    val flag: Boolean,
    val id: String,
    val imgUrl: Any,
    val imgs: List<String>?,
    val parentId: Any,
    val replyList: List<FeedBackListInfo>?,
    val showCount: Int,
    val type: String,
    val userId: String,
    val userName: String,
    var hasAllDatas: Boolean = false, // 是否听过网络返回所有datas
    var isExpand: Boolean = false // 是否已展开
)
