/*
 * Wraps a single non-null areaId string in a value-equal data class.
 */
package sg.zalnenex.service.param

data class AreaIdParam(val areaId: String)
