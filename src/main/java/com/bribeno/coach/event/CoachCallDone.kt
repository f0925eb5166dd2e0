package com.bribeno.coach.event

/**
 * Posted when the coach ended the AI voice call; msg names the event.
 */
data class CoachCallDone(val msg: String)
