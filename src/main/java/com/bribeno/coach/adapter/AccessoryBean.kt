/*
 * Holds one attachment's id, url, file name, tag and download state; only the tag and download
 * state can change.
 */
package com.bribeno.coach.adapter

data class AccessoryBean (
    val id: Long,
    val url: String,
    val fileName: String,
    var fileTag: String,
    var isDownload: Boolean
)
