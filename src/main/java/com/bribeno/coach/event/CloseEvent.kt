package com.bribeno.coach.event

/**
 * Posted when a feedback reply was sent; the feedback list reloads when isClose is true.
 */
data class CloseEvent(val isClose: Boolean)
