/*
 * Only current is mutable here; size defaults to 10 when omitted.
 */
package com.bribeno.coach.bean.paramter

data class RecordsParam(val thirdPartyId:String,var current:Int,val size:Int = 10)
