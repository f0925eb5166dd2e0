/*
 * Holds a cash amount kept as a String, not a number, together with payPwd and priStr.
 */
package com.bribeno.coach.bean.repo

data class CoachRetailWalletCashParamDTO(
    val cashMoeny: String?,
    val payPwd: String?,
    val priStr: String?
)
