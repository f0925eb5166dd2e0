/*
 * Wraps one nullable pwd string, with equality and copy from data class.
 */
package com.bribeno.coach.bean.repo

data class CoachSetPwdParamDTO(
        val pwd: String?
)
