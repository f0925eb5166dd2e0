/*
 * Central table of ARouter path strings and a few main-screen constants. Most paths are
 * BASE_NATIVE_PATH followed by a segment, so they all begin with "/native". The Weex and HTML
 * pages use their own prefixes. JumpUtil tests routes against these strings with contains(), so
 * one path being a prefix of another affects which branch matches.
 */
package com.bribeno.coach.router

object RouterPath {
    /**
     * 登录、Main
     */
    const val BASE_NATIVE_PATH = "/native"
    /**
     * Worked value: LOGIN_ACTIVITY is "/native/login".
     */
    const val LOGIN_ACTIVITY = BASE_NATIVE_PATH + "/login"
    const val MAIN_ACTIVITY = BASE_NATIVE_PATH + "/main"
    /**
     * These three paths lack the "/native" prefix, so JumpUtil's BASE_NATIVE_PATH fallback can
     * never match them.
     */
    const val WEEX_ACTIVITY = "/weex/page"
    const val HTML_ACTIVITY = "/html/page"
    /**
     * "/html/aipage" does not contain "/html/page", so the AI page never matches the HTML_ACTIVITY
     * test.
     */
    const val AI_HTML_ACTIVITY = "/html/aipage"

    /**
     * These are integer codes 1–4, not routes, together with the string key "type" defined below.
     */
    const val MAIN_FRAGMENT_HOME = 1    //首页
    const val MAIN_FRAGMENT_FIND = 2    //发现
    const val MAIN_FRAGMENT_IM = 3      //聊天
    const val MAIN_FRAGMENT_ME = 4      //我

    const val MAIN_FRAGMENT_KEY = "type"

    /**
     * 其余独立功能。
     */
    const val MESSAGE_ACTIVITY = BASE_NATIVE_PATH + "/message"  //通知消息
    const val MORE_ACTIVITY = BASE_NATIVE_PATH + "/more"        //更多
    const val EPBOOK_ACTIVITY = BASE_NATIVE_PATH + "/telephone_book"    //电子通讯录

    const val AUDIO_ACTIVITY = BASE_NATIVE_PATH + "/audio"
    const val VOICE_ACTIVITY = BASE_NATIVE_PATH + "/voice"      //语音电话

    const val FILE_ACTIVITY = BASE_NATIVE_PATH + "/file"        //文件管理
    /**
     * "/native/file" is a prefix of "/native/file_viewer", so a contains() test for FILE_ACTIVITY
     * also matches the file list route.
     */
    const val FILELIST_ACTIVITY = BASE_NATIVE_PATH + "/file_viewer"   //文件列表

    const val LIGHT_ACTIVITY = BASE_NATIVE_PATH + "/lamplight"  //灯光推送
    const val AV_ACTIVITY = BASE_NATIVE_PATH + "/multimedia_teach"  //多媒体教学

    const val IM_FRAGMENT = BASE_NATIVE_PATH + "/im"

    /**
     * 教练首页
     */
    const val COACH_HOME = BASE_NATIVE_PATH + "/coachPage"     //教练首页
    const val NEWSTU_ACTIVITY = BASE_NATIVE_PATH + "/allot"         //新学员
    const val REPERTORY_ACTIVITY = BASE_NATIVE_PATH + "/repertory_stu"    //库存学员
    const val FAILRS_ACTIVITY = BASE_NATIVE_PATH + "/fail_reason"     //未通过原因
    const val RPSTU_ACTIVITY = BASE_NATIVE_PATH + "/reply_stu"      //考试安排
    const val WAITWARN_ACTIVITY = BASE_NATIVE_PATH + "/wait_value_warning"    //等待值预警
    /**
     * JumpUtil does not navigate to this path. It starts the exam room module instead.
     */
    const val KCYY_ACTIVITY = BASE_NATIVE_PATH + "/exam_room_book"   //考场预约
    const val ADMISSIONS_ACTIVITY = BASE_NATIVE_PATH + "/month_admissions"    //本月招生量
    const val PTSTU_ACTIVITY = BASE_NATIVE_PATH + "/potential_stu"     //潜在意向学员
    const val TRAINING_ACTIVITY = BASE_NATIVE_PATH + "/theory_training"   //理论训练


    /**
     * 校长首页
     */
    const val OPDATA_ACTIVITY = BASE_NATIVE_PATH + "/operation_data"    //经营数据
    const val QUALIFIED_ACTIVITY = BASE_NATIVE_PATH + "/qualified_people"   //合格人数、合格率
    const val AS_ACTIVITY = BASE_NATIVE_PATH + "/admissions_statistics"   //招生统计
    const val RPSTU_GROUP_ACTIVITY = BASE_NATIVE_PATH + "/reply_stu_group"  //考试安排
    const val WAITWARN_GROUP_ACTIVITY = BASE_NATIVE_PATH + "/wait_value_warning_group"    //等待值预警
    const val RPSTU_COACH_ACTIVITY = BASE_NATIVE_PATH + "/reply_stu_coach"  //考试安排
    const val WAITWARN_COACH_ACTIVITY = BASE_NATIVE_PATH + "/wait_value_warning_coach"    //等待值预警


    /**
     * 教练录入学员
     */
    const val COACHSTU_ACTIVITY = BASE_NATIVE_PATH + "/coach_enroll"          //教练端录入学员
    /**
     * This extends COACHSTU_ACTIVITY by "_area". JumpUtil picks between the two by role id rather
     * than by route.
     */
    const val COACHSTU_AREA_ACTIVITY = BASE_NATIVE_PATH + "/coach_enroll_area"    //学长端录入学员


    /**
     * 门店录入学员
     */
    const val STORESTU_ACTIVITY = BASE_NATIVE_PATH + "/store_enroll"         //门店端录入学员
    /**
     * Same prefix relation as the coach pair: "/native/store_enroll" is contained in this path.
     */
    const val STORESTU_AREA_ACTIVITY = BASE_NATIVE_PATH + "/store_enroll_area"   //学长端录入学员

    /**
     * 素材资源
     */
    const val TEACHVIDEO_ACTIVITY = BASE_NATIVE_PATH + "/teachVideo"
    /**
     * "/native/teachVideo" is a prefix of this path, and contains() is case-sensitive, so
     * "/native/teachingVideo" matches neither.
     */
    const val TEACHVIDEODETAIL_ACTIVITY = BASE_NATIVE_PATH + "/teachVideoDetail"
    const val AUDIOLIST_ACTIVITY = BASE_NATIVE_PATH + "/teachingVideo"

    /**
     * Shared target for the poster and material routes. JumpUtil separates them with the "index"
     * extra.
     */
    const val ENROLL_MAIN = BASE_NATIVE_PATH + "/enroll_main"
    const val ENROLL_PAPER = BASE_NATIVE_PATH + "/poster"        //宣传海报
    const val ENROLL_RESOURCE = BASE_NATIVE_PATH + "/Material"     //宣传资料

    /**
     * 积分页面
     */
    const val MINE_INTEGRAL = BASE_NATIVE_PATH + "/integral"

}
