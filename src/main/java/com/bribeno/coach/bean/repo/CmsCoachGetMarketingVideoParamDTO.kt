/*
 * Bundles ascending and descending string lists, a category id, and current and size integers, all
 * nullable.
 */
package com.bribeno.coach.bean.repo

data class CmsCoachGetMarketingVideoParamDTO(
    val ascs: List<String>?,
    val descs: List<String>?,
    val cateId: String?,
    val current: Int?,
    val size: Int?
)
