/*
 * Login request holding an account and a password, both mutable and nullable.
 */
package com.bribeno.coach.bean.repo

data class CoachCommonLoginParamDTO(
        var account: String?,
        var password: String?
)
