package com.bribeno.coach.event

/**
 * Posted when the server rejected the login (the session has ended), so the app can return to a
 * logged-out state.
 */
data class ReloadEvent(val isReload: Boolean)
