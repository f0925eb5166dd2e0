/*
 * Holds wallet totals as mutable, nullable BigDecimal fields, so each value can be set or replaced
 * after construction.
 */
package com.bribeno.coach.bean.repo

import java.math.BigDecimal

data class CoachRetailWalletInfoDTO(
    var balance: BigDecimal?,
    var todayIncome: BigDecimal?,
    var totalIncome: BigDecimal?,
    var totalWithdraw: BigDecimal?,
    var withdrawing: BigDecimal?
)
