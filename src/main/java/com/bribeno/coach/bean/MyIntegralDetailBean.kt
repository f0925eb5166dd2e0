/*
 * Holds one page of score entries plus the total page count, with both shapes as nested data
 * classes.
 */
package com.bribeno.coach.bean

data class MyIntegralDetailBean(
    val page:Page,
    val minePoints: List<MyIntegralDetail>

) {

    /**
     * Only the total count is carried here, not a current page index.
     */
    data class Page(
        val pageCount: Int
    )
    data class MyIntegralDetail(
        val pageNum: Int,
        val taskName: String,
        val addTime: String,
        val taskScore: Int,
        val inOrOut: Int
    )
}
