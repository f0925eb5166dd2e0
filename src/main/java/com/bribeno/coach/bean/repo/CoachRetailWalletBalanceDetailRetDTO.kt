/*
 * Holds one page of wallet balance detail records, with the page position, size, page and total
 * counts, and the sort orders applied to the list.
 */
package com.bribeno.coach.bean.repo

import java.math.BigDecimal

data class CoachRetailWalletBalanceDetailRetDTO(
    val countId: String?,
    val current: Int?,
    val hitCount: Boolean?,
    val maxLimit: Int?,
    val optimizeCountSql: Boolean?,
    val orders: List<OrderType>?,
    val pages: Int?,
    val records: List<MoneyRecord>?,
    val searchCount: Boolean?,
    val size: Int?,
    val total: Int?
) {
    data class OrderType(
        val asc: Boolean?,
        val column: String?
    )

    /**
     * One balance change entry; amounts are BigDecimal, and every field is nullable, so callers
     * must handle missing values.
     */
    data class MoneyRecord(
        val afterTransacationMoney: BigDecimal?,
        val createdTime: String?,
        val directionFlag: Boolean?,
        val titleDesc: String?,
        val transacationMoney: BigDecimal?
    )
}
