package com.bribeno.coach.event

/**
 * Asks the attachment screen to recheck which attachments are already downloaded. Carries no data.
 */
class DownloadStateEvent
