/*
 * Holds a new password, a pass-check ticket and a phone, each possibly null.
 */
package com.bribeno.coach.bean.repo

data class CoachRetailWalletSetPayPwdParamDTO(
    /**
     * 新密码
     */
    val newPwd: String?,
    /**
     * 票据
     */
     val passCheckTicket: String?,
    /**
     *  手机号码
     */
     val phone: String?
)
