/*
 * Holds an overall count plus per-item counts whose deptName and coachName may be null.
 */
package com.bribeno.coach.bean

data class RecruitStuBean(
    val allCount: Int,
    val enrollDetail: List<RecruitItem>,
) {
    data class RecruitItem(
        val count: Int,
        val deptName: String?,
        val coachName: String?,
    )
}
