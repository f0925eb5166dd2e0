package com.bribeno.coach.bean

/**
 * Only taskWhere and route may be null; every other field, flag included, must be present.
 */
data class IntegralTask(
        val taskName: String, // 任务名称
        val taskWhere: String?, //达成条件
        val taskTime: Int, //任务周期
        val taskScore: Int, //积分分值
        val taskRoleId: Int,    //归属角色
        val menuId: Int,  //任务id
        val menuName: String,// 任务关联页面
        val menuIcon: String, //任务图标路径
        val url: String,//路径
        val route: String?,//路由
        val flag: Int,  //是否完成
        val mobId: String,
        val module: String,
        val host: String
)
