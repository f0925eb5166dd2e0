package com.bribeno.coach.event

/**
 * Asks the points list to scroll back to its first row. Carries no data.
 */
class ScrollTopEvent
