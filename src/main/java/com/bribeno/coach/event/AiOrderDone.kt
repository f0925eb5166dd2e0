package com.bribeno.coach.event

/**
 * Posted when the AI voice call work order has been confirmed; receivers check msg.
 */
data class AiOrderDone(val msg: String)
