/*
 * Serializable student record where only pxno, organID, idnumber and stuHeadPhoto accept null and
 * every other field is required.
 */
package com.bribeno.coach.bean

import java.io.Serializable

data class AllotBean(
    val pxno: Int?,
    val organID: Int?,
    val idnumber: String?,
    val stuHeadPhoto: String?,
    val stuID: Int,
    val stuName: String,
    val sex: Int,
    val className: String,
    val carType: String,
    val mobile: String,
    val bzdate: String
): Serializable
