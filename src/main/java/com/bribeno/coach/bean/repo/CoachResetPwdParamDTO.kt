/*
 * Groups new password, phone and a passCheckTicket, the same-named field
 * CoachPassCheckTicketResultDTO holds.
 */
package com.bribeno.coach.bean.repo

data class CoachResetPwdParamDTO(
    val newPwd: String?,
    val passCheckTicket: String?,
    val phone: String?,
)
