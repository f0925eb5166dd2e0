/*
 * Wraps a list of PointsRedeemBean entries under a single detail field.
 */
package com.bribeno.coach.bean

data class PointsRedeemPager(
    val detail: List<PointsRedeemBean>
)
