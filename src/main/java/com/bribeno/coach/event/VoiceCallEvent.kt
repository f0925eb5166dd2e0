/*
 * Holds place, car, exam, practice and user details for a voice call as one Serializable value,
 * and every field may be null.
 */
package com.bribeno.coach.event

import java.io.Serializable

data class VoiceCallEvent(
        val placeId: String?,
        val appointPhase: String?,
        val carCode: String?,
        val driveType: String?,
        val examTime: String?,
        var examinareHours: Double?,// var!!!!
        val mobileNo: String?,
        var practiceTime: Double?,//var!!!!
        var reserveStatus: Int?,//var!!!!
        val studyProgress: String?,
        val userId: String?,
        val userName: String?,
        val userLogoUrl: String?
) : Serializable
