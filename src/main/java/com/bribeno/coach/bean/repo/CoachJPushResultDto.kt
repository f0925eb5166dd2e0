/*
 * Login result with flags and a token; Gson maps the JSON key ctl-token onto ctl_token, since a
 * hyphen cannot appear in a Kotlin name.
 */
package com.bribeno.coach.bean.repo

import com.google.gson.annotations.SerializedName

data class CoachJPushResultDto(
        val isFirstLogin: Boolean?,
        @SerializedName("ctl-token")
        val ctl_token: String?,
        val hasPwd: Boolean?
)
