/*
 * Pairs a nickname with a head image URL; either may be null.
 */
package com.bribeno.coach.bean.repo

data class CoachRetailAccountWxInfoRetDTO(
    val headUrl: String?,
    val nickname: String?,
)
