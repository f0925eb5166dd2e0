package com.bribeno.coach.event

/**
 * Posted when a voice page is no longer visible, so its pages stop playing. Carries no data.
 */
class ViewPagerHiddenEvent
