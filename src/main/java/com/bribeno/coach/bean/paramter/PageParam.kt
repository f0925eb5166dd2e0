/*
 * Holds a page number and a page size, which defaults to 20.
 */
package com.bribeno.coach.bean.paramter

data class PageParam(val pageNum:Int,val pageCount:Int = 20)
