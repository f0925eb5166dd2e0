/*
 * Gathers current and size counts, ascs and descs sort lists, string dates, coachUserId and
 * directionFlag; all nullable.
 */
package com.bribeno.coach.bean.repo

data class CoachRetailWalletBalanceDetailParamDTO(
    val current: Int?,
    val ascs: List<String?>?,
    val descs: List<String?>?,
    val beginDate: String?,
    val endDate: String?,
    val coachUserId: String?,
    val directionFlag: Boolean?,
    val size: Int?,
)
