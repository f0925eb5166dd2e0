/*
 * Immutable carrier of five required strings, among them an upload address, upload auth and video
 * id.
 */
package com.bribeno.coach.bean

data class AliAuthBean(
    /**
     * aliUserId :
     * requestId : 5ADCBEAE-0B8E-459F-B9F8-2113EBEA7405
     * uploadAddress :
     * uploadAuth :
     * videoId :
     */
    val aliUserId: String,
    val requestId: String,
    val uploadAddress: String,
    val uploadAuth: String,
    val videoId: String
)
