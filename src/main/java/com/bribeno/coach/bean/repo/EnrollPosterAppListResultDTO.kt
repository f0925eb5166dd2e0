/*
 * Holds one paged result of poster entries: the records list plus paging counters current, pages,
 * size and total, every field nullable.
 */
package com.bribeno.coach.bean.repo

import java.io.Serializable

/**
 * 海报小程序 列表
 */
data class EnrollPosterAppListResultDTO(
    val current: Int?,
    val pages: Int?,
    val records: List<EnrollPosterAppResultDTO>?,
    val searchCount: Boolean?,
    val size: Int?,
    val total: Int?
) {
    /**
     * Each record is Serializable and keeps usedCount as a var, the only field that can change
     * after construction.
     */
    data class EnrollPosterAppResultDTO(
        val id: String?,
        val logoName: String?,
        val logoUrl: String?,
        val name: String?,
        val releaseType: String?,
        val url: String?,
        var usedCount: Int?,
    ) : Serializable
}
