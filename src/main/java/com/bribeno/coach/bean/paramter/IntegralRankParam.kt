/*
 * Immutable ranking query in which pageCount defaults to 50 when the caller omits it.
 */
package com.bribeno.coach.bean.paramter

data class IntegralRankParam(val orderType:Int,val endTime:String,val pageNum:Int,val pageCount:Int = 50)
