/*
 * Immutable data class wrapping a single non-null imei string, compared by value.
 */
package com.bribeno.coach.bean.paramter

data class QrCodeSignParam2(
    val imei: String
)
