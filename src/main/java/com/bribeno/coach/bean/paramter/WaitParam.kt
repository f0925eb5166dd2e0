/*
 * Pairs Int warnId and empId; both are required, with no defaults.
 */
package com.bribeno.coach.bean.paramter

data class WaitParam(val warnId:Int,val empId:Int)
