/*
 * Turns a menu entry into a screen change by testing its route string, with contains(), against
 * RouterPath constants. Each call first logs an analytics event tagged with the logged-in coach
 * and company ids. An early chain handles the enrollment and promotional-material routes and
 * returns. A second chain handles Weex, HTML, exam room booking and any other native path, and
 * shows a toast for everything else. The role id from Infos.parserLoginData() chooses between
 * screen variants. Because matching is by substring, the order of the branches decides which
 * screen wins.
 */
package com.bribeno.coach.router

import android.content.Context
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.bribeno.coach.bean.MenuInfo
import com.bribeno.coach.bean.UserInfo
import com.bribeno.coach.manage.Infos
import com.bribeno.coach.utils.ToastUtils
import com.bribeno.coach.weex.extend.module.RouteModule
import com.umeng.analytics.MobclickAgent
import sg.zalnenex.main.ExamRoomConfig
import sg.zalnenex.model.ExamUserModel

object JumpUtil {
    /**
     * Order matters: COACHSTU_ACTIVITY "/native/coach_enroll" is a substring of
     * "/native/coach_enroll_area". Every native constant contains "/native", so the
     * BASE_NATIVE_PATH test has to stay after the specific routes.
     */
    fun jumpToRouter(context: Context, user: UserInfo, menu: MenuInfo) {
        // A null route matches no branch and ends at the toast.
        val path = menu.route ?: ""
        val userInfo = Infos.parserLoginData()
        val map = HashMap<String, String>()
        // The event parameters come from the stored login data, not from the user argument.
        map["coachId"] = userInfo.coachId.toString() + ""
        map["companyId"] = userInfo.companyId.toString() + ""
        // The menu's mobId names the analytics event.
        MobclickAgent.onEvent(context, menu.mobId, map)
        if (path.contains(RouterPath.COACHSTU_ACTIVITY)) {
            val loginInfo = Infos.parserLoginData()

            // Role 2 opens the coach screen and role 3 the area screen. Any other role opens
            // nothing but still returns here.
            if (loginInfo.roleId == 2) {
                //  教练端录入学员。
                ARouter.getInstance().build(RouterPath.COACHSTU_ACTIVITY).navigation(context)
            } else if (loginInfo.roleId == 3) {
                ARouter.getInstance().build(RouterPath.COACHSTU_AREA_ACTIVITY).navigation(context)
            }
            return
        } else if (path.contains(RouterPath.STORESTU_ACTIVITY)) {
            val loginInfo = Infos.parserLoginData()

            if (loginInfo.roleId == 2) {
                //  门店端录入学员。
                ARouter.getInstance().build(RouterPath.STORESTU_ACTIVITY).navigation(context)
            } else if (loginInfo.roleId == 3) {
                ARouter.getInstance().build(RouterPath.STORESTU_AREA_ACTIVITY).navigation(context)
            }
            return
        } else if (path.contains(RouterPath.ENROLL_RESOURCE)) {
            // Material and poster routes both open ENROLL_MAIN. Only the "index" extra differs: 0
            // here and 1 below.
            ARouter.getInstance().build(RouterPath.ENROLL_MAIN).withInt("index", 0).navigation(context)
            return
        } else if (path.contains(RouterPath.ENROLL_PAPER)) {
            ARouter.getInstance().build(RouterPath.ENROLL_MAIN).withInt("index", 1).navigation(context)
            return
        }
        // This chain runs only when none of the early-return routes matched.
        if (path.contains(RouterPath.WEEX_ACTIVITY)) {
            val bundle = Bundle()
            // The menu's map is made non-null in place before RouteModule takes it, so the Weex
            // page always receives a map.
            if (menu.map == null) {
                menu.map = HashMap()
            }
            val routeModule = RouteModule()
            routeModule.url = menu.url
            routeModule.haddenNavBar = false
            routeModule.map = menu.map
            routeModule.title = menu.menuName
            bundle.putSerializable("routeModule", routeModule)
            // The route itself, not the constant, is the target here. The serialized RouteModule
            // carries the URL, title and map.
            ARouter.getInstance().build(path).with(bundle).navigation(context)
        } else if (path.contains(RouterPath.HTML_ACTIVITY)) {
            val loginInfo = Infos.parserLoginData()
            // Roles 5 and 6 get the AI report page. Both targets receive the same name and URL
            // extras.
            if (loginInfo.roleId == 5 || loginInfo.roleId == 6) {
                ARouter.getInstance().build(RouterPath.AI_HTML_ACTIVITY)
                        .withString("reportName", menu.menuName)
                        .withString("reportUrl", menu.url)
                        .navigation(context)
            } else {
                ARouter.getInstance().build(RouterPath.HTML_ACTIVITY)
                        .withString("reportName", menu.menuName)
                        .withString("reportUrl", menu.url)
                        .navigation(context)
            }
        } else if (path.contains(RouterPath.KCYY_ACTIVITY)) {
            // Exam room booking does not go through ARouter. It builds an ExamUserModel from the
            // login data and hands it with the context to ExamRoomConfig.
            ExamRoomConfig.initExamConfig(ExamUserModel().apply { userID = userInfo.coachId.toString(); userName = userInfo.coachName
                areaId = userInfo.organId; companyId = userInfo.companyId; role = userInfo.roleId.toString(); token = userInfo.token }, context)
        } else if (path.contains(RouterPath.BASE_NATIVE_PATH)) {
            // This is the fallback for any other "/native" route. It passes the menu's mobId on as
            // "mobid".
            ARouter.getInstance().build(path).withString("mobid", menu.mobId).navigation(context)
        } else {
            ToastUtils.normal("开发中...")
        }
    }

    /**
     * Convenience overload that passes a default UserInfo.
     */
    fun jumpToRouter(context: Context, menu: MenuInfo) {
        jumpToRouter(context, UserInfo(), menu)
    }
}
