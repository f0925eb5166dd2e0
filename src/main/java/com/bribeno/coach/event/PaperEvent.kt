package com.bribeno.coach.event

/**
 * Posted when the poster at list position pos was shared, so its use count goes up by one.
 */
data class PaperEvent(val pos: Int)
