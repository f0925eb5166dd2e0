/*
 * Carries logoUrl, an Int sex code and userName; any may be null.
 */
package com.bribeno.coach.bean.repo

data class CoachUpdateUserInfoParamDTO(

    val logoUrl: String?,
    /**
     * 性别
     */
    val sex: Int?,
    val userName: String?
)
