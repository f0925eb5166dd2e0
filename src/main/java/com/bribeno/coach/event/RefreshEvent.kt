package com.bribeno.coach.event

/**
 * Posted with true when a home page request starts and with false when it ends.
 */
data class RefreshEvent(val isRefresh: Boolean)
