package com.bribeno.coach.event

/**
 * Posted after the user name was changed, so screens showing it reload it.
 */
data class ChangeNameEvent(val isChange: Boolean)
