/*
 * Wraps a single Int taskId so instances compare by value.
 */
package com.bribeno.coach.bean.paramter

data class TaskIdParam(val taskId:Int)
