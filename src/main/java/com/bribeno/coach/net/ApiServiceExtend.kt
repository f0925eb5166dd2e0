package com.bribeno.coach.net

import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.base.BasicStuResponse
import com.bribeno.coach.bean.AliAuthBean
import com.bribeno.coach.bean.CoachCommentBean
import com.bribeno.coach.bean.CoachStyleBean
import com.bribeno.coach.bean.CoachVideoBean
import com.bribeno.coach.bean.CoachVideoInfoBean
import com.bribeno.coach.bean.IntegralRankBean
import com.bribeno.coach.bean.IntegralTask
import com.bribeno.coach.bean.IntroduceData
import com.bribeno.coach.bean.MyIntegralBean
import com.bribeno.coach.bean.MyIntegralDetailBean
import com.bribeno.coach.bean.PointsGoodsDetailBean
import com.bribeno.coach.bean.PointsRedeemPager
import com.bribeno.coach.bean.RecordsBean
import com.bribeno.coach.bean.RemarkResult
import com.bribeno.coach.bean.SignInBean
import com.bribeno.coach.bean.paramter.CoachVideoParam
import com.bribeno.coach.bean.paramter.EidParam
import com.bribeno.coach.bean.paramter.IntegralRankParam
import com.bribeno.coach.bean.paramter.MyIntegralDetailParam
import com.bribeno.coach.bean.paramter.PageParam
import com.bribeno.coach.bean.paramter.PointsGoodsPager
import com.bribeno.coach.bean.paramter.RecordsParam
import com.bribeno.coach.bean.paramter.TaskIdParam
import com.bribeno.coach.bean.repo.ClickCommon
import com.bribeno.coach.bean.repo.CmsCoachGetMarketingVideoParamDTO
import com.bribeno.coach.bean.repo.CmsCoachGetMarketingVideoResultDTO
import com.bribeno.coach.bean.repo.CoachLogoffParamDTO
import com.bribeno.coach.bean.repo.CoachRetailAccountWxInfoRetDTO
import com.bribeno.coach.bean.repo.CoachRetailWalletBalanceDetailParamDTO
import com.bribeno.coach.bean.repo.CoachRetailWalletBalanceDetailRetDTO
import com.bribeno.coach.bean.repo.CoachRetailWalletBingdingWxParamDTO
import com.bribeno.coach.bean.repo.CoachRetailWalletCashParamDTO
import com.bribeno.coach.bean.repo.CoachRetailWalletInfoDTO
import com.bribeno.coach.bean.repo.CoachUpdateUserInfoParamDTO
import com.bribeno.coach.bean.repo.EnrollPosterAppListParamDTO
import com.bribeno.coach.bean.repo.EnrollPosterAppListResultDTO
import com.bribeno.coach.bean.repo.MaterialAppListParamDTO
import com.bribeno.coach.bean.repo.MaterialAppListResultDTO
import com.bribeno.coach.bean.repo.MaterialAppOperationParamDTO
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.UiUtils

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 教练端网络请求
 */
interface ApiServiceExtend {

    /**
     * 测试
     */
    @POST
    suspend fun <T> getDataByStu(
        @Url url: String,
        @Header("coach-token") token: String = SpUtils.getString(
            UiUtils.getContext(), "token", ""
        )
    ): BasicResponse<T>


    /**
     * 获取教练信息
     */
    @POST
    suspend fun getHomeData(
        @Url url: String,
        @Header("coach-token") token: String = SpUtils.getString(
            UiUtils.getContext(), "token", ""
        )
    ): BasicResponse<IntroduceData>

    /**
     * 积分：获取我的积分详情
     */
    @POST("Points/GetMinePointsDetail")
    suspend fun getMyIntegralDetail(@Body param: MyIntegralDetailParam): BasicResponse<MyIntegralDetailBean>


    /**
     * 积分：获取积分任务
     */
    @POST("Points/GetPointsTask")
    suspend fun getIntegralTask(): BasicResponse<List<IntegralTask>>

    /**
     * 积分：获取签到数据
     */
    @POST("Points/SignInData")
    suspend fun signIn(): BasicResponse<List<SignInBean>>

    /**
     * 积分：签到或者完成特定任务增加对应积分
     */
    @POST("Points/AddPoints")
    suspend fun addPoints(@Body param: TaskIdParam): BasicResponse<Any>

    /**
     * 积分：获取积分排行榜
     */
    @POST("Points/GetPointsRank")
    suspend fun getIntegralRank(@Body param: IntegralRankParam): BasicResponse<IntegralRankBean>

    /**
     * 积分：获取积分商品
     */
    @POST("Points/GetPointsGoods")
    suspend fun getPointsGoods(@Body param: PageParam): BasicResponse<PointsGoodsPager>


    /**
     * 积分：获取商品详情
     */
    @POST("Points/GetPointsGoodsDetail")
    suspend fun getPointsGoodsDetail(@Body param: EidParam): BasicResponse<PointsGoodsDetailBean>

    /**
     * 积分：兑换商品
     */
    @POST("Points/GetPointsRedeem")
    suspend fun getPointsRedeem(@Body param: EidParam): BasicResponse<RemarkResult>

    /**
     * 积分：我的积分
     */
    @POST("Points/GetMinePoints")
    suspend fun getMyIntegral(): BasicResponse<MyIntegralBean>


    /**
     * 积分：兑换详情
     */
    @POST("Points/GetPointsRedeemDetail")
    suspend fun getPointsRedeemDetail(@Body param: PageParam): BasicResponse<PointsRedeemPager>


    /**
     * 设置个人风格
     */
    @POST("cms/outer/coachPersonalStyle/v1/save")
    suspend fun setCoachStyle(
        @Header("ctl-token") header: String,
        @Body bean: CoachStyleBean
    ): BasicStuResponse<Any>


    /**
     * 查看个人风格
     */
    @GET("cms/outer/coachPersonalStyle/v1/detail")
    suspend fun getCoachStyle(
        @Header("ctl-token") header: String
    ): BasicStuResponse<CoachStyleBean>

    /**
     * 设置教学视频
     */
    @POST("cms/outer/coachVideo/v1/save")
    suspend fun setCoachVideo(
        @Header("ctl-token") header: String,
        @Body bean: CoachVideoParam
    ): BasicStuResponse<Any>


    /**
     * 删除教学视频
     */
    @GET("cms/outer/coachVideo/v1/delete")
    suspend fun deleteCoachVideo(
        @Header("ctl-token") header: String,
        @Query("id") id: String
    ): BasicStuResponse<String>

    /**
     * 查看教学视频
     */
    @GET("cms/outer/coachVideo/v1/listForCoach")
    suspend fun getCoachVideo(
        @Header("ctl-token") header: String
    ): BasicStuResponse<List<CoachVideoBean>>

    /**
     * 播放教学视频
     */
    @GET("cms/outer/coachVideo/v1/playForCoach")
    suspend fun getCoachVideoInfo(
        @Header("ctl-token") header: String,
        @Query("id") id: String
    ): BasicStuResponse<CoachVideoInfoBean>

    /**
     * 教练评价列表
     */
    @GET("comment/outer/commentCoach/v1/getCoachComment")
    suspend fun getCoachComment(
        @Header("ctl-token") header: String,
        @Query("thirdPartyId") id: String
    ): BasicStuResponse<CoachCommentBean>


    /**
     * 教练评价记录
     */
    @POST("comment/outer/commentCoach/v1/getCoachCommentRecords")
    suspend fun getCoachCommentRecords(
        @Header("ctl-token") header: String,
        @Body param: RecordsParam
    ): BasicStuResponse<RecordsBean>


    /**
     * 阿里视频上传凭证
     */
    @GET("exam/outer/video/getUploadVideocert")
    suspend fun getUploadAuth(
        @Header("ctl-token") header: String,
        @Query("fileName") fileName: String
    ): BasicStuResponse<AliAuthBean>


    /**
     * 零售中心/找零售关键字获取视频
     */
    @POST("cms/outer/coachGetMarketingVideo/v1/list")
    suspend fun getCoachMarketingVideos(
        @Header("ctl-token") header: String,
        @Body param: CmsCoachGetMarketingVideoParamDTO
    ): BasicStuResponse<CmsCoachGetMarketingVideoResultDTO>


    /**
     * 公共/添加点击率
     */
    @POST("cms/outer/coachGetMarketingVideo/v1/addClickRate")
    suspend fun addClickRate(
        @Header("ctl-token") header: String,
        @Body param: ClickCommon
    ): BasicStuResponse<Any>


    /**
     * 零售中心/获取钱包信息
     */
    @GET("point/outer/coachRetailAccount/getWalletInfo")
    suspend fun getWalletInfo(
        @Header("ctl-token") header: String
    ): BasicStuResponse<CoachRetailWalletInfoDTO>


    /**
     * 零售中心/获取余额明细列表
     */
    @POST("point/outer/coachRetailAccount/balanceDetail")
    suspend fun getBalanceDetail(
        @Header("ctl-token") header: String,
        @Body param: CoachRetailWalletBalanceDetailParamDTO
    ): BasicStuResponse<CoachRetailWalletBalanceDetailRetDTO?>


    /**
     * 提现/绑定微信账户
     */
    @POST("point/outer/coachRetailAccount/bandingWx")
    suspend fun bandingWx(
        @Header("ctl-token") header: String,
        @Body param: CoachRetailWalletBingdingWxParamDTO
    ): BasicStuResponse<CoachRetailAccountWxInfoRetDTO?>

    /**
     * 检查微信账户是否绑定以及信息
     */
    @GET("point/outer/coachRetailAccount/immediateCash")
    suspend fun immediateCash(
        @Header("ctl-token") header: String
    ): BasicResponse<CoachRetailAccountWxInfoRetDTO?>

    /**
     * 零售中心/零售点发起提现
     */
    @POST("point/outer/coachRetailAccount/cash")
    suspend fun cash(
        @Header("ctl-token") header: String,
        @Body param: CoachRetailWalletCashParamDTO
    ): BasicResponse<*>


    /**
     * bbx营销中心app侧-报名单宣传表分页查询
     */
    @POST("bbxc/operate/outer/enrollPoster/appList")
    suspend fun queryPaperAppList(
        @Header("ctl-token") header: String,
        @Body param: EnrollPosterAppListParamDTO
    ): BasicStuResponse<EnrollPosterAppListResultDTO>

    /**
     * bbx营销中心app侧-素材库分页查询
     */
    @POST("bbxc/operate/outer/material/v1/appList")
    suspend fun queryAppList(
        @Header("ctl-token") header: String,
        @Body param: MaterialAppListParamDTO
    ): BasicStuResponse<MaterialAppListResultDTO>

    /**
     * bbx营销中心app侧-报名单宣传海报下载次数+1
     */
    @GET("bbxc/operate/outer/enrollPoster/download")
    suspend fun paperDownload(
        @Header("ctl-token") header: String,
        @Query("id") id: String
    ): BasicStuResponse<Any>


    /**
     * bbx营销中心app侧-报名单宣传海报分享次数+1
     */
    @GET("bbxc/operate/outer/enrollPoster/share")
    suspend fun paperShare(
        @Header("ctl-token") header: String,
        @Query("id") id: String
    ): BasicStuResponse<Any>


    /**
     * bbx营销中心App侧接口-素材库次数记录
     */
    @POST("bbxc/operate/outer/material/v1/addTimes")
    suspend fun materialAddTimes(
        @Header("ctl-token") header: String,
        @Body param: MaterialAppOperationParamDTO
    ): BasicStuResponse<Any>



    /**
     * 用户注销
     */
    @POST("user/outer/sysCoachUser/logoff")
    suspend fun logoff(
        @Header("ctl-token") header: String,
        @Body param: CoachLogoffParamDTO
    ): BasicStuResponse<*>


    /**
     * 完善更新用户数据
     */
    @POST("user/outer/sysCoachUser/updateUserInfo")
    suspend fun updateUserInfo(
        @Header("ctl-token") header: String,
        @Body param: CoachUpdateUserInfoParamDTO
    ): BasicStuResponse<*>

}
