package com.bribeno.coach.event

/**
 * Asks the web screen to switch orientation; screen is one of the ActivityInfo
 * SCREEN_ORIENTATION_* values.
 */
data class ScreenEvent(val screen: Int)
