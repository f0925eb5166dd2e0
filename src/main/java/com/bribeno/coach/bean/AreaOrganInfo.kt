/*
 * Mutable pair of an organ ID and its name, where both fields can be reassigned after
 * construction.
 */
package com.bribeno.coach.bean

data class AreaOrganInfo(
    var organID: Int,
    var oragnName: String//区域名称
)
