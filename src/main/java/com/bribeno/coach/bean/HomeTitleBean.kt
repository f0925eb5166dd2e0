/*
 * Pairs an unread-message count with a list of title entries.
 */
package com.bribeno.coach.bean

import java.util.ArrayList

data class HomeTitleBean(
    val noReadMessageCount: Int,
    val otherData: ArrayList<HomeTitleItem>
) {
    data class HomeTitleItem(
        val name: String,
        val remark: String,
        val count: Int,
        val host: String?,
        val url: String?,
        val route: String?,
        val menuid: Int?,
        val countstr: String,
        var mobld: String = ""
    )
}
