/*
 * Groups nine non-null string fields, including planDate and planTime, into one value-compared
 * immutable object.
 */
package sg.zalnenex.service.param

data class CoachExamPlanParam(val makePlanID:String, val examcarType:String, val planDate:String, val planTime:String, val coachName:String, val licensePlan:String, val stuId:String, val stuName:String, val examSubject:String)
