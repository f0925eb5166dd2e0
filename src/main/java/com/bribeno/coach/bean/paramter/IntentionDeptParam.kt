/*
 * Immutable data class wrapping one required integer areaId.
 */
package com.bribeno.coach.bean.paramter

data class IntentionDeptParam(val areaId:Int)
