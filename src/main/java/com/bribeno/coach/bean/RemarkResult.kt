/*
 * Pairs an integer flag with a remark string, both read-only.
 */
package com.bribeno.coach.bean

data class RemarkResult(
    val flag: Int,
    val remark: String
)
