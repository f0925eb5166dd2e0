/*
 * Holds one voice entry; isPlay and isDown are mutable flags that start false.
 */
package com.bribeno.coach.bean

data class VoiceBean(
    val vId: Int,
    val name: String,
    val voiceType: Int, //音色分类名称[1清脆女声;2烟火大叔;3儿童;4方言;5诗词]
    var fileUrl: String,
    val iconUrl: String,
    var isPlay: Boolean = false,
    var isDown: Boolean = false
)
