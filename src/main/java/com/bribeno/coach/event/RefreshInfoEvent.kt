package com.bribeno.coach.event

/**
 * Posted after a login, so the home page reloads the user's data when isRefresh is true.
 */
data class RefreshInfoEvent(val isRefresh: Boolean)
