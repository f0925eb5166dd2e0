/*
 * Carries only one boolean flag, isReq, with no other data.
 */
package com.bribeno.coach.event

data class WechatEvent(val isReq:Boolean)
