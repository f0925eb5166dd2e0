/*
 * All four fields are var; pageindex defaults to 1, pagesize 10.
 */
package com.bribeno.coach.bean.paramter

data class VoiceListParam(var voiceType:Int,var tranId:Int,var pageindex:Int = 1,var pagesize:Int = 10) {
}
