/*
 * Wraps a list of PointsGoodBean items in one data-class value.
 */
package com.bribeno.coach.bean.paramter

import com.bribeno.coach.bean.PointsGoodBean

data class PointsGoodsPager(val goods:List<PointsGoodBean>)
