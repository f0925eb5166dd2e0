package com.bribeno.coach.event

/**
 * Asks the web screen to show title. Posted from a web page, so title may be null.
 */
data class TitleEvent(val title: String?)
