/*
 * Holds one nullable pass-check ticket string and nothing else.
 */
package com.bribeno.coach.bean.repo

data class CoachPassCheckTicketResultDTO(
    val passCheckTicket: String?,
)
