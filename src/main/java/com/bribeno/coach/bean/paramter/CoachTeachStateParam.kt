/*
 * Immutable data class pairing an integer empid with a month string.
 */
package com.bribeno.coach.bean.paramter

data class CoachTeachStateParam(val empid: Int, val month: String)
