/*
 * One-touch login request that carries only the nullable login token.
 */
package com.bribeno.coach.bean.repo

data class CoachOneTouchTokenParamDTO(
        val loginToken: String?
)
