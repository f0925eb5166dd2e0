/*
 * Request body that checks a password-reset phone with its SMS type and SMS code.
 */
package com.bribeno.coach.bean.repo

data class CoachCheckResetPwdPhoneParamDTO(
        val phone: String?,
        //短信类型
        val businessType: String?,
        //短信验证码
        val shortMessageCode: String?
)
