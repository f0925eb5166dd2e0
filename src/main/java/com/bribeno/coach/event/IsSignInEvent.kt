package com.bribeno.coach.event

/**
 * Posted when today's sign-in succeeded; score is the number of points it earned.
 */
data class IsSignInEvent(val score: Int)
