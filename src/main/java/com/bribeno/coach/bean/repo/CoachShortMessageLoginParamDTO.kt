/*
 * Pairs phone and shortMessageCode in var fields that stay mutable after construction.
 */
package com.bribeno.coach.bean.repo

data class CoachShortMessageLoginParamDTO(
    var phone:String?,
    var shortMessageCode: String?
)
