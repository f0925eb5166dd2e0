/*
 * Immutable data class carrying five integer counts, including exam, stock and unread-message
 * totals.
 */
package com.bribeno.coach.bean

data class HomeCoachBean(
    // 考试次数
    val examCount: Int,
    // 入库数量
    val stockCount: Int,
    val entryCount: Int,
    val aboutCount: Int,
    // 未读的消息数量
    val noReadMessageCount: Int
)
