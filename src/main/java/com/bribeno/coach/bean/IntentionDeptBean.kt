/*
 * Data class wrapping one immutable name string, with value-based equality and copy.
 */
package com.bribeno.coach.bean

data class IntentionDeptBean(val deptOragnName: String)
