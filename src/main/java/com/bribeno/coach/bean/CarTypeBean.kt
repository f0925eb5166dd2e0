/*
 * Immutable wrapper around one required car type code string.
 */
package com.bribeno.coach.bean

data class CarTypeBean(
    /**
     * codeName : C1
     */
    val codeName: String
)
