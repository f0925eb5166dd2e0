/*
 * Pairs a card number with a numeric call type, both nullable.
 */
package com.bribeno.coach.bean.repo

data class CallerInfoParam(
    val cardNo: String?,
    val callType: Int?
)
