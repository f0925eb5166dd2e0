/*
 * Carries three nullable fields and implements Serializable for Java serialization.
 */
package com.bribeno.coach.bean.repo

import java.io.Serializable

data class UserSigReq(
    val placeId: String?,
    val carCode: String?,
    val callType: Int?
) : Serializable
