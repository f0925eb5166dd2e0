package com.bribeno.coach.event

/**
 * Posted when messages were read, so message lists and counters reload. Carries no data.
 */
class MSGEvent
