/*
 * Groups a list of images, each with its own orderByNum value, with a single detail record.
 */
package com.bribeno.coach.bean

data class PointsGoodsDetailBean(
    val imgs: List<ImgBean>,
    val detail: Detail

) {

    data class ImgBean(
        val img: String,
        val orderByNum: Int
    )

    /**
     * Score here is an Int, so it cannot be copied directly into PointsGoodBean's String score.
     */
    data class Detail(
        val name: String,
        val score: Int,
        val dateStr: String,
        val description: String,
        val numState: Int
    )
}
