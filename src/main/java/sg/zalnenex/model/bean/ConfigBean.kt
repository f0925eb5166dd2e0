/*
 * Holds one configuration setting as a name paired with its value.
 */
package sg.zalnenex.model.bean

data class ConfigBean(
    val name: String,//配置参数名称
    val value: String//配置参数值
)
