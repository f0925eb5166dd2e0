/*
 * Pairs an integer id with a string tag for a voice download.
 */
package com.bribeno.coach.event

data class VoiceDownloadEvent(
        val id: Int,
        val tag: String
)
