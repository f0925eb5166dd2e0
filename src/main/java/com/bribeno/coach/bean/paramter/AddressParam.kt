package com.bribeno.coach.bean.paramter

//根据汉字/拼音获取地址数据请求参数
data class AddressParam(
    val searchInfo: String
)
