/*
 * Carries one nullable id string, so data class equality compares only that id.
 */
package com.bribeno.coach.bean.repo

data class ClickCommon(
    val id: String?
)
