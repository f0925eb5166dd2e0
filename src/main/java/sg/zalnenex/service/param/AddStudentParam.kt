/*
 * Immutable carrier of planId, stuId and stuName as non-null strings, compared by value.
 */
package sg.zalnenex.service.param

data class AddStudentParam(val planId:String, val stuId:String, val stuName:String)
