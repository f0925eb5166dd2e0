/*
 * Pairs an overall count with per-store counts; store names may be null.
 */
package com.bribeno.coach.bean

data class StoreStuByAreaBean(
    val allCount: Int,
    val list: List<Item>
) {
    data class Item(
        val count: Int,
        val storeId: String,
        val storeName: String?
    )
}
