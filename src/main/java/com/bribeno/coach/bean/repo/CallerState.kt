/*
 * Carries a card number with a numeric call state and call type, every field nullable.
 */
package com.bribeno.coach.bean.repo

data class CallerState(
    val cardNo: String?,
    val callState: Int?,
    val callType: Int?
)
