/*
 * Nests a nullable list of carCode and driveType entries under one placeId and placeName.
 */
package com.bribeno.coach.bean.repo

data class VenueCarCodeInfo(
    val placeId:String?,
    val placeName:String?,
    val carCodeInfoList:List<CarCodeInfo>?){
    data class CarCodeInfo(
        val carCode:String?,
        val driveType:String?,
    )
}
