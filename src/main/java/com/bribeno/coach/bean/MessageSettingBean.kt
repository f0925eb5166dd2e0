/*
 * Message-type setting per coach; only switch is var, so it can change in place.
 */
package com.bribeno.coach.bean

data class MessageSettingBean(
        val coachId: String,
        val msgTypeId: Long,   //消息类型ID
        val msgTypeName: String,   //消息类型名称
        val remark: String,    //说明
        var switch: Int    //开关
)
