package com.bribeno.coach.bean.repo

/**
 * 资料共享App请求参数
 */
data class MaterialAppListParamDTO(
    val ascs: List<String>?,
    val current: Int?,
    val descs: List<String>?,
    val phone: String?,
    val regionCode: String?,//地区ID
    val schoolId: String?,//学校id
    val size: Int?
)
