/*
 * Describes one page of shared-material app results: paging counters plus a record list, with
 * every field nullable.
 */
package com.bribeno.coach.bean.repo

/**
 * 资料共享App返回结果信息
 */
data class MaterialAppListResultDTO(
    val current: Int?,
    val pages: Int?,
    val records: List<MaterialAppResultDTO>?,
    val searchCount: Boolean?,
    val size: Int?,
    val total: Int?
) {
    /**
     * One listed app; usedCount is its only var, so it can be changed in place.
     */
    data class MaterialAppResultDTO(
        val logoUrl: String?,
        val name: String?,
        val content: String?,//简述
        val hotLine: String?,//热线
        val id: String?,
        val imgs: List<String>?,//浏览图
        val isTop: Boolean?,
        val releaseType: String?,//发布模块
        var usedCount: Int?
    )
}
