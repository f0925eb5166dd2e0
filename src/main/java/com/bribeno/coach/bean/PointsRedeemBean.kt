/*
 * Holds one points redemption row as read-only strings plus an integer makeState.
 */
package com.bribeno.coach.bean

data class PointsRedeemBean(
    val addTime: String,
    val orderNumber: String,
    val makeState: Int,
    val img: String,
    val name: String,
    val number: String,
    val dateStr: String,
)
