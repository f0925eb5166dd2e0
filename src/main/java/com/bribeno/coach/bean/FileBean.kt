/*
 * Immutable record of one file with its title, contents, code, accessory and add time.
 */
package com.bribeno.coach.bean

data class FileBean(
    val id: Long,
    val title: String,
    val contents: String,
    val fileCode: String,
    val accessory: String,
    val addTime: String
)
