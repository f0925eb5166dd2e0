/*
 * Holds ascs and descs string lists, current and size integers, and phone, regionCode and schoolId
 * strings, all nullable.
 */
package com.bribeno.coach.bean.repo

data class EnrollPosterAppListParamDTO(
    val ascs: List<String>?,
    val current: Int?,
    val descs: List<String>?,
    val phone: String?,
    val regionCode: String?,
    val schoolId: String?,
    val size: Int?
)
