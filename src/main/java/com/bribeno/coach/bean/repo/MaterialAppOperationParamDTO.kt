/*
 * Holds a nullable id and type pair as a data class.
 */
package com.bribeno.coach.bean.repo

data class MaterialAppOperationParamDTO(
    val id: String?,
    val type: String?
)
