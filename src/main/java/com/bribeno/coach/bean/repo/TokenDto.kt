/*
 * Wraps one nullable token string in a data class.
 */
package com.bribeno.coach.bean.repo

data class TokenDto(val token: String?)
