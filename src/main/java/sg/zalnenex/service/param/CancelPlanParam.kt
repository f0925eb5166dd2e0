/*
 * Wraps one non-null coachPlanId string; instances compare equal when ids match.
 */
package sg.zalnenex.service.param

data class CancelPlanParam(val coachPlanId:String)
