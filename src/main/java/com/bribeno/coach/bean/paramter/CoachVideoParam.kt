/*
 * Immutable data class holding two required strings, name and vid.
 */
package com.bribeno.coach.bean.paramter

data class CoachVideoParam(val name: String, val vid: String)
