/*
 * Immutable data class holding stuInfo plus start and end date strings.
 */
package com.bribeno.coach.bean.paramter

data class MonthRecruitParam(val stuInfo: String, val startDate:String,val endDate:String)
