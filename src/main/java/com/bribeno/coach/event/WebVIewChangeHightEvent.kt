/*
 * Carries a single float height value for a web view change.
 */
package com.bribeno.coach.event

data class WebVIewChangeHightEvent(val hight:Float)
