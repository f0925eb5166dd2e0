package com.bribeno.coach.qiyukf

import com.bribeno.coach.utils.UiUtils
import com.qiyukf.unicorn.api.Unicorn

/**
 * Starts the customer-service SDK; App calls it once consent is given.
 */
object QiYuKfConfig {
    private const val APP_KEY = "YOUR_QIYU_APP_KEY"

    fun initQiYuKf() {
        Unicorn.init(UiUtils.getContext(), APP_KEY)
    }
}
