/*
 * Holds a single deviceID string in an immutable data class.
 */
package com.bribeno.coach.bean.paramter

data class JPushIDParam(val deviceID: String)
