/*
 * Uses the same mutable paging defaults as FileListParam: pageindex 1 and pagesize 10.
 */
package com.bribeno.coach.bean.paramter

data class ListParam(var type: Int, var pageindex: Int = 1, var pagesize: Int = 10)
