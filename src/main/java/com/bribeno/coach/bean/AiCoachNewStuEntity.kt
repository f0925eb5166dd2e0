/*
 * Serializable page of newly assigned students, held as AllotBean items, with nullable paging
 * counters.
 */
package com.bribeno.coach.bean

import java.io.Serializable

data class AiCoachNewStuEntity(
        val newAssignStuInfo: List<AllotBean>?,
        val current: Int?,
        val pages: Int?,
        val searchCount: String?,
        val size: Int?,
        val total: Int?) : Serializable
