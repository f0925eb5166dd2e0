/*
 * Payload that pairs a nullable role id with a nullable employee id.
 */
package com.bribeno.coach.bean

data class AiCoachDto(val roleId: Int?, val empId: String?)
