/*
 * Holds startTime, endTime, stuName and role as plain strings, with no parsing or validation.
 */
package sg.zalnenex.service.param

data class CoachPlanParam(val startTime:String, val endTime:String, val stuName:String, val role:String)
