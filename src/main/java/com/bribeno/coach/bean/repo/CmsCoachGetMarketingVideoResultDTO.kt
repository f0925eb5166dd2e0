/*
 * A serializable page of marketing videos: paging values such as current, pages, size and total
 * sit beside the sort orders and the video records of that page. Every field is nullable, so any
 * value may be absent.
 */
package com.bribeno.coach.bean.repo

import java.io.Serializable

data class CmsCoachGetMarketingVideoResultDTO(
        val countId: String?,
        val current: Int?,
        val pages: Int?,
        val hitCount: Boolean?,
        val maxLimit: Int?,
        val optimizeCountSql: String?,
        val orders: List<OrderItem>?,
        val size: Int?,
        val searchCount: Boolean?,
        val total: Int?,
        val records: List<CmsCoachGetMarketingVideoListDTO>?
) : Serializable {
    /**
     * Nested types also implement Serializable, because serializing the page also serializes its
     * orders and records lists, and an element that is not serializable would make that fail.
     */
    data class OrderItem(
            val asc: Boolean?,
            val column: String?
    ) : Serializable

    /**
     * @property clickRate  分享数
     */
    data class CmsCoachGetMarketingVideoListDTO(
            val brief: String?,
            var clickRate: Int?,
            val coverUrl: String?,
            val duration: Double?,
            val id: String?,
            val name: String?,
            val playUrl: String?,
            val sortNum: Int?
    ) : Serializable
}
