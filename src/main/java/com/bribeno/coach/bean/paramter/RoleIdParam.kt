/*
 * Wraps a single Long roleId so instances compare by value.
 */
package com.bribeno.coach.bean.paramter

data class RoleIdParam(val roleId: Long )
