/*
 * Bundles examRoomName, examcarType and planDate as immutable strings with generated equality and
 * copy.
 */
package sg.zalnenex.service.param

data class MakePlanParam(val examRoomName:String, val examcarType:String, val planDate:String)
