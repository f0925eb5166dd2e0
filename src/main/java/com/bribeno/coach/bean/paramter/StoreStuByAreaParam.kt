/*
 * Five String fields are required; type defaults to 1, id to 0.
 */
package com.bribeno.coach.bean.paramter

data class StoreStuByAreaParam(val month: String, val orderCount: String, val query: String, val recruit: String, val areaId: String, val type: Int = 1, val id: Int = 0)
