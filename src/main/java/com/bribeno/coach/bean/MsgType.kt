/*
 * Immutable value pairing a name string with an integer id.
 */
package com.bribeno.coach.bean

data class MsgType(val msgTypeName:String, val id:Int)
