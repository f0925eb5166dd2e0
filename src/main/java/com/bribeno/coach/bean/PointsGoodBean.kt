/*
 * Immutable listing entry where score is a String, unlike the Int in PointsGoodsDetailBean.Detail.
 */
package com.bribeno.coach.bean

data class PointsGoodBean(
    val img: String,
    val name: String,
    val score: String,
    val exchangeID: Long,
    val numState: Int
)
