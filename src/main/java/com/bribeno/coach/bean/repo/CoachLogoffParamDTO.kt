/*
 * Logoff request holding only the nullable ticket from a pass check.
 */
package com.bribeno.coach.bean.repo

data class CoachLogoffParamDTO(
        val passCheckTicket: String?
)
