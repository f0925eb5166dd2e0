/*
 * Immutable query holder in which pageCount defaults to 20 unless it is passed explicitly.
 */
package com.bribeno.coach.bean.paramter

data class MyIntegralDetailParam(
    val inOrOut: Int,
    val pageNum: Int,
    val pageCount: Int = 20
)
