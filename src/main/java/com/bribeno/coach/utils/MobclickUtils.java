/*
 * Sends fixed, named analytics events through MobclickAgent.onEvent. Each static method reports
 * one screen or click, and all of them use the application Context from UiUtils, so they take no
 * arguments.
 */
package com.bribeno.coach.utils;

import com.umeng.analytics.MobclickAgent;

public class MobclickUtils {

    /*
     * 登录页统计
     * */

    public static void loginMobclick()
    {
        // The event ID string must match an ID defined for the analytics account, or the event
        // cannot be matched to one.
        MobclickAgent.onEvent(UiUtils.getContext(),"ctl_coach_login");
    }

    /*
    * 服务商店
    * */

    public static void serviceMobclick()
    {
        MobclickAgent.onEvent(UiUtils.getContext(),"ctl_coach_service_shop_click");
    }

    /*
     * 训练场地
     * */

    public static void tranMobclick()
    {
        MobclickAgent.onEvent(UiUtils.getContext(),"ctl_coach_train_place_click");
    }

    /*
     * 同事通讯录
     * */

    public static void contactsMobclick()
    {
        MobclickAgent.onEvent(UiUtils.getContext(),"ctl_coach_coworkers_contacts_click");
    }

    /*
     * 综合通过率
     * */

    public static void comprehensiveMobclick()
    {
        MobclickAgent.onEvent(UiUtils.getContext(),"ctl_coach_comprehensive_passrate_click");
    }

    /*
     * 考证列表
     * */

    public static void examinationsMobclick()
    {
        MobclickAgent.onEvent(UiUtils.getContext(),"ctl_coach_examinations_list_click");
    }


    /*
     * 被摸底信息
     * */

    public static void testedMobclick()
    {
        MobclickAgent.onEvent(UiUtils.getContext(),"ctl_coach_tested_situation_click");
    }
}
