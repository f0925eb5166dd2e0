/*
 * Holds userName and password; the generated toString prints both values.
 */
package com.bribeno.coach.bean.paramter

data class RegisterParam(val userName:String,val password:String)
