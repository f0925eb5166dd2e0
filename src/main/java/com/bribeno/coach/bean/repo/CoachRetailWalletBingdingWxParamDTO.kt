/*
 * Groups grantCode, passCheckTicket and phone for a wallet binding request; each may be null.
 */
package com.bribeno.coach.bean.repo

data class CoachRetailWalletBingdingWxParamDTO(
    val grantCode: String?,
    val passCheckTicket: String?,
    val phone: String?
)
