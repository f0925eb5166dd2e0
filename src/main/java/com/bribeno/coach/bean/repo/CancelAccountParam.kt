/*
 * Carries one nullable mobile string as a data class.
 */
package com.bribeno.coach.bean.repo

data class CancelAccountParam(
    val mobile: String?
)
