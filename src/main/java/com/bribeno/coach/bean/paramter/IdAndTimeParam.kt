/*
 * Plain class rather than a data class, so two instances are equal only by reference.
 */
package com.bribeno.coach.bean.paramter

class IdAndTimeParam(val empId: Int, val startTime: String,val endTime: String,val enrollType:Int)
