/*
 * Wraps one nullable user ticket string in a data class.
 */
package com.bribeno.coach.bean.repo

data class AiCarToken(
    val userTicket: String?
)
