/*
 * Carries a date range and coachInfo; subject and empId default empty.
 */
package com.bribeno.coach.bean.paramter

data class ReplyCoachParam(val startDate:String,val endDate:String,val coachInfo:String,val subject:String = "",val empId:String = "")
