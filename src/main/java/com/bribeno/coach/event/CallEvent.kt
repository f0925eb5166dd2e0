package com.bribeno.coach.event

/**
 * Asks the screen on top to dial phone. Posted from web and weex pages, so phone may be null.
 */
data class CallEvent(val phone: String?)
