/*
 * Plain class holding one Long id, so equality compares references rather than values.
 */
package com.bribeno.coach.bean.paramter

class LongIdParam(val id: Long)
