/*
 * Immutable three-String record; data class equality compares all three properties.
 */
package sg.zalnenex.model.bean

data class NumberAndTypeBean(
    val carNo: String,
    val carUseType: String,
    val examCarType: String
)
