/*
 * Groups five nullable values, four strings plus a Long appId.
 */
package com.bribeno.coach.bean.repo

data class UserSigBean(
    val userSig: String?,
    val mobileNo: String?,
    val coachName: String?,
    val workName: String?,
    val appId: Long?
)
