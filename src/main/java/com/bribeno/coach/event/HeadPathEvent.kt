package com.bribeno.coach.event

/**
 * Posted when a new head picture was chosen; path is its local file path, or empty once the
 * upload has finished.
 */
data class HeadPathEvent(val path: String)
