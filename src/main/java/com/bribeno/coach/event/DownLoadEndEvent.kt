package com.bribeno.coach.event

import java.io.File

/**
 * Posted when an attachment download has finished; file is the downloaded file under its final
 * name.
 */
data class DownLoadEndEvent(val file: File)
