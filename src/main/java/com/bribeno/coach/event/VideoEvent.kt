package com.bribeno.coach.event

/**
 * The teaching video list reloads when refresh is true.
 */
data class VideoEvent(val refresh: Boolean)
