/*
 * Describes one selectable tab with a title, an optional Fragment and a mutable selection flag.
 */
package com.bribeno.coach.bean

import androidx.fragment.app.Fragment

data class VoiceKM2Bean(
    val title: String,
    var isSelect:Boolean,
    var fragment: Fragment?,
    var id:Int //1:系统音色;2:我的收藏;3:我的克隆
)
