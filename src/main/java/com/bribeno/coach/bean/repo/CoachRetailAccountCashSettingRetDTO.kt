/*
 * Holds min and max cash as nullable strings, not numbers, beside customerTel.
 */
package com.bribeno.coach.bean.repo

data class CoachRetailAccountCashSettingRetDTO(
    val customerTel: String?,
    val maxCash: String?,
    val minCash: String?,
    val priStr: String?,
)
