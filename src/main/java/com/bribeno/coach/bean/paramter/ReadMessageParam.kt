/*
 * Pairs a String id with a Long msgTypeId; equality compares both.
 */
package com.bribeno.coach.bean.paramter

data class ReadMessageParam(val id:String,val msgTypeId:Long)
