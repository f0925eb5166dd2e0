package com.bribeno.coach.event

/**
 * Asks the main screen to show the tab at index.
 */
data class SelectFragmentEvent(val index: Int)
