/*
 * Wraps one nullable url string in an immutable data class value.
 */
package com.bribeno.coach.bean.repo

data class EnrollPic(
    val url: String?
)
