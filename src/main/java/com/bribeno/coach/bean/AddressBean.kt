/*
 * Contact record with personal, organisation and workload fields; only search is mutable and
 * nullable, and it defaults to an empty string.
 */
package com.bribeno.coach.bean

data class AddressBean(val empName: String, val sex: Int, val section: String, val mobile: String,
                       val oragnName: String, val positionName: String,
                       val headPhoto: String, val loadStudents: Int,
                       val deptOrganNames: String, val plateNumbers: String,
                       val subjectNames: String,var search: String?="")
