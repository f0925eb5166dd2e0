/*
 * Serializable page of ReplyStudentInfo items with the same nullable paging counters.
 */
package com.bribeno.coach.bean

import java.io.Serializable

data class AiReplyStudentEntity(
        val aiReplyStuInfo: List<ReplyStudentInfo>?,
        val current: Int?,
        val pages: Int?,
        val searchCount: String?,
        val size: Int?,
        val total: Int?) : Serializable
