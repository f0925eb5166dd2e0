/*
 * Mutable paging holder where pageindex defaults to 1 and pagesize defaults to 10.
 */
package com.bribeno.coach.bean.paramter

data class FileListParam(var fileType: Int, var pageindex: Int = 1, var pagesize: Int = 10)
