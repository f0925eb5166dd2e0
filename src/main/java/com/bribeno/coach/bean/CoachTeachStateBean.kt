/*
 * Describes one coach with three optional Subject results, each giving an exam count, a qualified
 * count and a qualified percent kept as a String.
 */
package com.bribeno.coach.bean

data class CoachTeachStateBean (
    val coachId: String,
    val coachName: String,
    val sex: Int,
    val headPhoto: String?,
    val teachingTypeName: String,
    val subjectTwo: Subject?,
    val subjectThree: Subject?,
    val subjectAll: Subject?
){
    data class Subject(
        val examCount: Int,
        val qualifiedCount: Int,
        val qualifiedPercent: String,
        val subjectName: String
    )
}
