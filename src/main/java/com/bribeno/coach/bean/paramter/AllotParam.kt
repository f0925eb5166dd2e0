/*
 * Single-field parameter whose stuBaseInfo defaults to an empty string when omitted.
 */
package com.bribeno.coach.bean.paramter

data class AllotParam(
    val stuBaseInfo: String = ""
)
