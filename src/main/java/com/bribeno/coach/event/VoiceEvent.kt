/*
 * Wraps one VoiceCallEvent, and that event may be null.
 */
package com.bribeno.coach.event

data class VoiceEvent(val event: VoiceCallEvent?)
