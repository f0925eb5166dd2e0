/*
 * Groups image code, business type, phone and uuid strings; every field may be null.
 */
package com.bribeno.coach.bean.repo

data class CoachSendShortMessageParamDTO(
    /**
     * 图片验证码
     */
    val imgCode: String?,
    /**
     * 验证码使用的业务类型
     */
    val businessType: String?,
    /**
     *  手机号码
     */
    val phone: String?,
    /**
     *  唯一标识
     */
    val uuid: String?

)
