/*
 * Holds one video's id, company id, title, link, thumb, description and click count; implementing
 * Serializable lets instances go through Java object serialization.
 */
package com.bribeno.coach.bean

import java.io.Serializable

data class VideoBean(val vId: Long,
                     val companyId: Int,
                     val title: String,
                     val link: String,
                     val thumb: String,
                     val descriptionField: String,//描述
                     val click: Long,
                     val subtype: Int,
                     val leng: String): Serializable {


}
