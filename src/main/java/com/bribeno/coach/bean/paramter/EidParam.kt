/*
 * Wraps a single Long eid in an immutable data class.
 */
package com.bribeno.coach.bean.paramter

data class EidParam(val eid: Long)
