package com.bribeno.coach.net;

import com.bribeno.coach.base.BasicAiResponse;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.bean.AddressBean;
import com.bribeno.coach.bean.AiCoachDto;
import com.bribeno.coach.bean.AiCoachNewStuEntity;
import com.bribeno.coach.bean.AiReplyStudentEntity;
import com.bribeno.coach.bean.AiStuBaseInfoDto;
import com.bribeno.coach.bean.AllotBean;
import com.bribeno.coach.bean.AreaOrganInfo;
import com.bribeno.coach.bean.AreaStuBean;
import com.bribeno.coach.bean.CarTypeBean;
import com.bribeno.coach.bean.ClassInfo;
import com.bribeno.coach.bean.CoachInfo;
import com.bribeno.coach.bean.CoachStuByAreaBean;
import com.bribeno.coach.bean.CoachTeachStateBean;
import com.bribeno.coach.bean.FactorInfo;
import com.bribeno.coach.bean.FailFactorCodeInfo;
import com.bribeno.coach.bean.FastestInfo;
import com.bribeno.coach.bean.FeedBackParam;
import com.bribeno.coach.bean.FeedBackTypeInfo;
import com.bribeno.coach.bean.FileBean;
import com.bribeno.coach.bean.FileListBean;
import com.bribeno.coach.bean.GetOperationDatainfo;
import com.bribeno.coach.bean.HeadInfo;
import com.bribeno.coach.bean.HeatInfo;
import com.bribeno.coach.bean.HomeTitleBean;
import com.bribeno.coach.bean.IdAndNameBean;
import com.bribeno.coach.bean.ImageCodeInfo;
import com.bribeno.coach.bean.IndexMenuBean;
import com.bribeno.coach.bean.IntentionDeptBean;
import com.bribeno.coach.bean.IntroduceData;
import com.bribeno.coach.bean.LightingInfo;
import com.bribeno.coach.bean.LogoInfo;
import com.bribeno.coach.bean.MenuBean;
import com.bribeno.coach.bean.MenuInfo;
import com.bribeno.coach.bean.MessageSettingBean;
import com.bribeno.coach.bean.MonthRecruitBean;
import com.bribeno.coach.bean.MsgType;
import com.bribeno.coach.bean.MyIntegralBean;
import com.bribeno.coach.bean.PotCheckInfo;
import com.bribeno.coach.bean.PotClientInfo;
import com.bribeno.coach.bean.PotClientState;
import com.bribeno.coach.bean.PushMessageInfo;
import com.bribeno.coach.bean.QiniuToken;
import com.bribeno.coach.bean.RecruitStuBean;
import com.bribeno.coach.bean.RecruitStudentStatisticalInfo;
import com.bribeno.coach.bean.RemarkResult;
import com.bribeno.coach.bean.ReplyCoachBean;
import com.bribeno.coach.bean.ReplyStudentInfo;
import com.bribeno.coach.bean.ReportLinkInfo;
import com.bribeno.coach.bean.SignInBean;
import com.bribeno.coach.bean.SiteInfo;
import com.bribeno.coach.bean.StoreStuByAreaBean;
import com.bribeno.coach.bean.SubjectBean;
import com.bribeno.coach.bean.TheoryTraingInfo;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.bean.CheckSmsInfo;
import com.bribeno.coach.bean.MailListCoachInfo;
import com.bribeno.coach.bean.OrderByCodeInfo;
import com.bribeno.coach.bean.paramter.CheckkSmsParam;
import com.bribeno.coach.bean.paramter.IdParam;
import com.bribeno.coach.bean.paramter.MailListInfo;
import com.bribeno.coach.bean.paramter.MailListParam;
import com.bribeno.coach.bean.VersionInfo;
import com.bribeno.coach.bean.VideoBean;
import com.bribeno.coach.bean.VoiceBean;
import com.bribeno.coach.bean.VoiceInfo;
import com.bribeno.coach.bean.WaitBean;
import com.bribeno.coach.bean.paramter.AddressParam;
import com.bribeno.coach.bean.paramter.AiReplyStudentDto;
import com.bribeno.coach.bean.paramter.AllotParam;
import com.bribeno.coach.bean.paramter.AreaStuParam;
import com.bribeno.coach.bean.paramter.CoachStuByAreaParam;
import com.bribeno.coach.bean.paramter.CoachTeachStateParam;
import com.bribeno.coach.bean.paramter.ExamIdParam;
import com.bribeno.coach.bean.paramter.FactorParam;
import com.bribeno.coach.bean.paramter.FailFactorInfo;
import com.bribeno.coach.bean.paramter.FailFarctorAddParam;
import com.bribeno.coach.bean.paramter.FileListParam;
import com.bribeno.coach.bean.paramter.IdAndTimeParam;
import com.bribeno.coach.bean.paramter.IntentionDeptParam;
import com.bribeno.coach.bean.paramter.JPushIDParam;
import com.bribeno.coach.bean.paramter.ListParam;
import com.bribeno.coach.bean.paramter.LoginParam;
import com.bribeno.coach.bean.paramter.LongIdParam;
import com.bribeno.coach.bean.paramter.MenuParam;
import com.bribeno.coach.bean.paramter.MobileParam;
import com.bribeno.coach.bean.paramter.MonthRecruitParam;
import com.bribeno.coach.bean.paramter.OperationDataParam;
import com.bribeno.coach.bean.paramter.PasswordParam;
import com.bribeno.coach.bean.paramter.PotClientInfoParam;
import com.bribeno.coach.bean.paramter.PotClientParam;
import com.bribeno.coach.bean.paramter.PotclientDelPara;
import com.bribeno.coach.bean.paramter.PushMessageParam;
import com.bribeno.coach.bean.paramter.ReadMessageParam;
import com.bribeno.coach.bean.paramter.RegisterParam;
import com.bribeno.coach.bean.paramter.ReplyCoachParam;
import com.bribeno.coach.bean.paramter.ReplyStudentParam;
import com.bribeno.coach.bean.paramter.ReportLinkParam;
import com.bribeno.coach.bean.paramter.RoleIdParam;
import com.bribeno.coach.bean.paramter.StoreStuByAreaParam;
import com.bribeno.coach.bean.paramter.SubjectParam;
import com.bribeno.coach.bean.paramter.TaskIdParam;
import com.bribeno.coach.bean.paramter.TheorytrainingParam;
import com.bribeno.coach.bean.paramter.UrlParam;
import com.bribeno.coach.bean.paramter.VersionParam;
import com.bribeno.coach.bean.paramter.VoiceListParam;
import com.bribeno.coach.bean.paramter.WaitParam;
import com.bribeno.coach.bean.repo.AdviceFeedback;
import com.bribeno.coach.bean.repo.AiCarToken;
import com.bribeno.coach.bean.repo.CallerInfoParam;
import com.bribeno.coach.bean.repo.CallerInfoResult;
import com.bribeno.coach.bean.repo.CallerState;
import com.bribeno.coach.bean.repo.CancelAccountParam;
import com.bribeno.coach.bean.repo.CoachCheckResetPwdPhoneParamDTO;
import com.bribeno.coach.bean.repo.CoachCommonLoginParamDTO;
import com.bribeno.coach.bean.repo.CoachJPushResultDto;
import com.bribeno.coach.bean.repo.CoachOneTouchTokenParamDTO;
import com.bribeno.coach.bean.repo.CoachPassCheckTicketResultDTO;
import com.bribeno.coach.bean.repo.CoachResetPwdParamDTO;
import com.bribeno.coach.bean.repo.CoachRetailAccountCashSettingRetDTO;
import com.bribeno.coach.bean.repo.CoachRetailAccountWxInfoRetDTO;
import com.bribeno.coach.bean.repo.CoachRetailWalletBingdingWxParamDTO;
import com.bribeno.coach.bean.repo.CoachRetailWalletCashParamDTO;
import com.bribeno.coach.bean.repo.CoachRetailWalletSetPayPwdParamDTO;
import com.bribeno.coach.bean.repo.CoachSendShortMessageParamDTO;
import com.bribeno.coach.bean.repo.CoachSetPwdParamDTO;
import com.bribeno.coach.bean.repo.CoachShortMessageLoginParamDTO;
import com.bribeno.coach.bean.repo.CoachUpdateUserInfoParamDTO;
import com.bribeno.coach.bean.repo.FeedBackInfo;
import com.bribeno.coach.bean.repo.MaterialAppListParamDTO;
import com.bribeno.coach.bean.repo.MaterialAppListResultDTO;
import com.bribeno.coach.bean.repo.MaterialAppOperationParamDTO;
import com.bribeno.coach.bean.repo.TokenDto;
import com.bribeno.coach.bean.repo.UserSigBean;
import com.bribeno.coach.bean.repo.UserSigReq;
import com.bribeno.coach.bean.repo.VenueCarCodeInfo;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Has no implementation of its own: Retrofit builds a proxy from the annotations, so adding an
 * endpoint only means adding an annotated method here, and the Java method and parameter names
 * never reach the wire. DEFAULT_TIMEOUT is implicitly public static final, and nothing in this
 * interface reads it.
 */
public interface IdeaApiService {
    /**
     * 默认超时时间
     */
    int DEFAULT_TIMEOUT=20000;

    /**
     * 账号密码登陆
     * @param loginParamBean 登陆参数
     */
    @POST("Login/CheckLogin")
    Observable<BasicResponse<UserInfo>> loginByPassword(@Body LoginParam loginParamBean);

    /**
     * 修改密码
     * @param param 密码
     */
    @POST("Login/UpdatePwd")
    Observable<BasicResponse<String>> updatePwd(@Body PasswordParam param);

    @POST("Login/Register")
    Observable<BasicResponse<String>> register(@Body RegisterParam param);
    /**
     * 获取软件LOGO
     */
    @POST("Home/GetLogo")
    Observable<BasicResponse<List<LogoInfo>>> getLogo();


    /**
     * Posts the phone and SMS code for a password reset and returns a
     * CoachPassCheckTicketResultDTO. It carries no ctl-token header, unlike setPwd below, because
     * the user is not signed in at this point.
     */
    @POST("user/outer/sysCoachUser/checkShortMessage.pass")
    Observable<BasicResponse<CoachPassCheckTicketResultDTO>> checkShortMessage(@Body CoachCheckResetPwdPhoneParamDTO dto);

    /**
     * Finishes the reset flow with no token header, so whatever identifies the account must travel
     * inside CoachResetPwdParamDTO. The reply is a raw BasicResponse with no declared payload
     * type, so only its wrapper fields are typed for the caller.
     */
    @POST("user/outer/sysCoachUser/resetPwd.pass")
    Observable<BasicResponse> resetPwd(@Body CoachResetPwdParamDTO dto);

    @POST("user/outer/sysCoachUser/setPwd")
    Observable<BasicResponse> setPwd(@Header("ctl-token") String token, @Body CoachSetPwdParamDTO dto);


    /**
     * Is a GET whose only input is the ctl-token header, even though its path is a .pass path. It
     * returns the question types that a feedback form can offer, and their items are meant to be
     * sent back with feedBack.
     */
    @GET("user/outer/feedbackQuestionType/v1/pullList.pass")
    Observable<BasicResponse<List<FeedBackTypeInfo>>> getFeedBackType(@Header("ctl-token") String token);

    /**
     * Saves one AdviceFeedback under the caller's token. The raw BasicResponse declares no
     * payload, so success can only be judged from the wrapper's own fields.
     */
    @POST("user/outer/feedback/v1/appSave")
    Observable<BasicResponse> feedBack(@Header("ctl-token") String token , @Body AdviceFeedback adviceFeedback);

    /**
     * Takes a free-form Gson JsonObject instead of a typed parameter class, so the caller chooses
     * the field names and nothing here checks them. It shares the FeedBackInfo result type with
     * replyList, which lets both lists use the same parsing.
     */
    @POST("user/outer/feedback/v1/appList")
    Observable<BasicResponse<FeedBackInfo>> feedBackList(@Header("ctl-token") String token , @Body JsonObject dto);

    /**
     * 一键登陆
     */
    @POST("auth/outer/coach/oneTouch/login.pass")
    Observable<BasicResponse<CoachJPushResultDto>> jpushLogin(@Body CoachOneTouchTokenParamDTO token);

    /**
     * 登陆短信验证码
     */
    @POST("auth/outer/coach/sendShortMessage.pass")
    Observable<BasicResponse> getSmsCode(@Body CoachSendShortMessageParamDTO coachSendShortMessageParamDTO);

    /**
     * 密码登陆
     */
    @POST("auth/outer/coach/common/login.pass")
    Observable<BasicResponse<CoachJPushResultDto>> pwdLogin(@Body CoachCommonLoginParamDTO dto);

    /**
     * 短信快速登陆
     */
    @POST("auth/outer/coach/shortMessage/login.pass")
    Observable<BasicResponse<CoachJPushResultDto>> smsLogin(@Body CoachShortMessageLoginParamDTO dto);

    /**
     * 获取图片验证码
     */
    @GET("auth/outer/sysAuth/v1/imageCode.pass")
    Observable<BasicResponse<ImageCodeInfo>> imageCode();

    /**
     * 获取个人信息
     */
    @POST("Mine/GetCoachInfoByEmpID")
    Observable<BasicResponse<IntroduceData>> getHomeData();

    /**
     * 查询个人信息
     * @param request token
     */
    @POST("Login/GetCoachUserInfo")
    Observable<BasicResponse<UserInfo>> getUserInfoByStu(@Body TokenDto request);

    /**
     * Starts with a capital letter, unlike most methods here. Retrofit ignores the method name and
     * uses only the annotation's path, so renaming it changes no request. It posts a
     * MonthRecruitParam and returns one MonthRecruitBean per entry the server reports.
     */
    @POST("Home/GetMonthEnrollStudent")
    Observable<BasicResponse<List<MonthRecruitBean>>> GetMonthEnrollStudent(@Body MonthRecruitParam monthRecruitParam);

    /**
     * 获取应用使用数据
     */
    @POST("Home/GetOperationData")
    Observable<BasicResponse<List<GetOperationDatainfo>>> getOperationData(@Body OperationDataParam param);

    /**
     * Returns the same HomeTitleBean type as getHomeTitleData, but it posts an AiCoachDto to a
     * different path. Callers can therefore render either reply with the same model, while the
     * request side differs.
     */
    @POST("Home/GetAiCoachOtherInfos")
    Observable<BasicResponse<HomeTitleBean>> getAiHomeTitleData(@Body AiCoachDto param);

    /**
     * Returns a single AiReplyStudentEntity, whereas getReplyStudent returns a List of
     * ReplyStudentInfo. Code that switches between the two paths must handle a wrapper object
     * instead of a list.
     */
    @POST("Home/GetAiReplyStudent")
    Observable<BasicResponse<AiReplyStudentEntity>> GetAiReplyStudent(@Body AiReplyStudentDto aiReplyStudentDto);

    @POST("Home/GetCoachOtherInfos")
    Observable<BasicResponse<HomeTitleBean>> getHomeTitleData();

    /**
     * 获取七牛云上传token
     * @param bucketName 桶名
     */
    @Headers("Domain-Name: system")
    @GET("system/outer/attachment/v1/upToken.pass")
    Observable<BasicResponse<QiniuToken>> upToken(@Query("bucketName")String bucketName);

    /**
     * 获取七牛云下载链接
     * @param bucketName 桶名
     * @param fileName 文件名
     */
    @GET("system/outer/attachment/v1/getDownUrlByKey.pass")
    Observable<BasicResponse<HeadInfo>> getDownUrlByKey(@Query("bucketName")String bucketName, @Query("fileName") String fileName);

    /**
     * 用url方式进行下载
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * 获取用户首页顶部按钮
     */
    @POST("Home/GetMenu")
    Observable<BasicResponse<List<MenuBean>>> getMenu(@Body MenuParam request);


    /**
     * Takes the same RoleIdParam as getPower but returns IndexMenuBean items rather than the
     * MenuBean items of getMenu and getOuterMenu. The role id is therefore the only input that
     * shapes this menu.
     */
    @POST("Home/GetIndexMenu")
    Observable<BasicResponse<List<IndexMenuBean>>> GetIndexMenu(@Body RoleIdParam request);

    /**
     * 外部教练获取首页按钮
     */
    @POST("Home/GetMenuByOuterCoach")
    Observable<BasicResponse<List<MenuBean>>> getOuterMenu(@Body MenuParam request);

    /**
     * 记录视频点击
     */
    @POST("SGFile/VideoClick")
    Observable<BasicResponse<String>> videoClick(@Body LongIdParam request);

    /**
     * 通过ID获取文件
     */
    @POST("SGFile/GetFileById")
    Observable<BasicResponse<FileBean>> getFile(@Body LongIdParam request);

    /**
     * 获取消息类型
     */
    @POST("Login/GetMsgType")
    Observable<BasicResponse<List<MsgType>>> getMessageType();

    /**
     * 获取消息设置
     */
    @POST("Login/GetMsgConfig")
    Observable<BasicResponse<List<MessageSettingBean>>> getMessageSetting();

    /**
     * 设置消息设置
     */
    @POST("Login/SetMsgConfig")
    Observable<BasicResponse<String>> postMessageSetting(@Body MessageSettingBean dto);
    /**
     * 获取用户主页文件
     * @param request 文件类型数据
     */
    @POST("SGFile/GetFilesByType")
    Observable<BasicResponse<List<FileListBean>>> getFileList(@Body FileListParam request);

    /**
     * 获取视频数据
     */
    @POST("SGFile/GetVideoByType")
    Observable<BasicResponse<List<VideoBean>>> getVideoByType(@Body ListParam request);
    /**
     * 通过ID获取视频数据
     */
    @POST("SGFile/GetVideoById")
    Observable<BasicResponse<List<VideoBean>>> getVideoById(@Body LongIdParam request);

    /**
     * 获取语音数据类别
     */
    @POST("SGFile/GetVoiceTraining")
    Observable<BasicResponse<List<IdAndNameBean>>> getVoiceTraining();

    /**
     * 获取语音
     */
    @POST("SGFile/GetVoiceByType")
    Observable<BasicResponse<List<VoiceBean>>> getVoiceByType(@Body VoiceListParam request);

    /**
     * 获取功能权限
     */
    @POST("Mine/GetFunctionPower")
    Observable<BasicResponse<List<MenuInfo>>> getPower(@Body RoleIdParam request);

    /**
     * 分页获取推送消息
     */
    @POST("Mine/GetPushMessageForPage")
    Observable<BasicResponse<List<PushMessageInfo>>> getPushMessageForPage(@Body PushMessageParam request);

    /**
     * 阅读消息
     * @param dto 信息
     */
    @POST("Mine/EditAppPushMessage")
    Observable<BasicResponse<String>> editAppPushMessage(@Body ReadMessageParam dto);

    /**
     * 获取根据科目获取教练场地
     * @param request 科目
     */
    @GET("MyStudent/GetSiteforsub")
    Observable<BasicResponse<List<SiteInfo>>> getSiteforsub( @Query("subject") String request);

    /**
     * 最快回复学员数统计(教练)
     * @param subject 科目
     * @param carType 车型
     * @param siteID 场地
     * @param maxDate 最大回复时间数
     */
    @GET("MyStudent/FastestReply")
    Observable<BasicResponse<List<FastestInfo>>>fastestReply(@Query("subject") String subject,@Query("carType") String carType,@Query("testSite") String siteID,@Query("maxDate") String maxDate);

    /**
     * 设置学员标签
     */
    @POST("MyStudent/EditFailElement")
    Observable<BasicResponse<String>>addFailElement(@Body FailFarctorAddParam failFarctorAddParam);
    /**
     * 使用元素获取学员标签
     */
    @POST("MyStudent/GetFailElement")
    Observable<BasicResponse<List<FactorInfo>>> getFailElement(@Body FactorParam param);

    /**
     * 使用考试ID获取学员标签
     */
    @POST("MyStudent/GetFailElementByBkid")
    Observable<BasicResponse<List<FailFactorInfo>>> getFailElementByBkid(@Body ExamIdParam request);

    /**
     * 使用任务ID增加积分
     */
    @POST("Points/AddPoints")
    Observable<BasicResponse<RemarkResult>> addPoints(@Body TaskIdParam request);

    /**
     * 获取我的积分
     */
    @POST("Points/GetMinePoints")
    Observable<BasicResponse<MyIntegralBean>> getMyIntegral();

    /**
     * 获取理论陪训信息
     */
    @POST("SGEnrollReport/GetTeachPlanList")
    Observable<BasicResponse<List<TheoryTraingInfo>>> getTeachPlanList(@Body TheorytrainingParam request);

    /**
     * 获取用户扫码签到状态
     */
    @POST("Points/SignInData")
    Observable<BasicResponse<List<SignInBean>>> getSignInData();

    /**
     * 模拟考试列表(教练)
     */
    @Headers("Domain-Name: exam")
    @POST("exam/outer/audioSimulation/v1/listApp.pass")
    Observable<BasicResponse<List<VoiceInfo>>> audioSimulationList(@Header("ctl-token") String token, @Body SubjectParam request);

    /**
     * 灯光考试列表(教练)
     */
    @Headers("Domain-Name: exam")
    @POST("exam/outer/lightingSimulation/v1/listApp.pass")
    Observable<BasicResponse<List<LightingInfo>>> lightingSimulationList(@Header("ctl-token") String token, @Body SubjectParam request);

    /**
     * 获取回复学员信息
     */
    @POST("Home/GetReplyStudent")
    Observable<BasicResponse<List<ReplyStudentInfo>>> getReplyStudent(@Body ReplyStudentParam request);

    /**
     * 获取管理组内教练字段状态
     */
    @POST("Home/getCoachQualifiedCountsByTeachGroup")
    Observable<BasicResponse<List<CoachTeachStateBean>>> getCoachTeachState(@Body CoachTeachStateParam request);

    /**
     * 获取报表链接
     */
    @POST("Home/GetReportLink")
    Observable<BasicResponse<List<ReportLinkInfo>>> getReportLink(@Body ReportLinkParam request);

    /**
     * 获取所有的问题类型
     */
    @POST("MyStudent/getFailElementCode")
    Observable<BasicResponse<List<FailFactorCodeInfo>>> getFailElementCode(@Body SubjectParam param);

    /**
     * 获取意向校区
     */
    @POST("PotentialStudent/IntentionDept")
    Observable<BasicResponse<List<IntentionDeptBean>>> getIntentionDept(@Body IntentionDeptParam param);

    /**
     * 添加潜客
     */
    @POST("PotentialStudent/AddPotClientStudent")
    Observable<BasicResponse<String>> addPotClientStudent(@Body PotClientParam request);

    /**
     * 修改潜客
     */
    @POST("PotentialStudent/UpdatePotClientStudent")
    Observable<BasicResponse<String>> updatePotClientStudent(@Body PotClientParam request);

    /**
     * 添加潜客
     */
    @POST("PotentialStudent/AddPotClientStudentForCoach")
    Observable<BasicResponse<String>> addPotClientStudentByDG(@Body PotClientParam request);

    /**
     * 修改潜客
     */
    @POST("PotentialStudent/UpdatePotClientStudentForCoach")
    Observable<BasicResponse<String>> updatePotClientStudentByDG(@Body PotClientParam request);
    /**
     * 获取潜课车型
     */
    @POST("PotentialStudent/PotClentCarType")
    Observable<BasicResponse<List<CarTypeBean>>> getCarType();

    /**
     * 获取潜课心愿热度
     */
    @POST("PotentialStudent/GetPotClientHeat")
    Observable<BasicResponse<List<HeatInfo>>> getPotClientHeat();
    /**
     * 获取潜课跟进状态
     */
    @POST("PotentialStudent/GetPotclietCode")
    Observable<BasicResponse<List<PotClientState>>> getPotclietState();
    /**
     * 获取潜课信息
     */
    @POST("PotentialStudent/GetPotclientStudent")
    Observable<BasicResponse<List<PotClientInfo>>> getPotclientStudent(@Body PotClientInfoParam request);

    /**
     * 通过手机号检查潜客是否存在
     */
    @POST("PotentialStudent/CheckPotClientByMobile")
    Observable<BasicResponse<List<PotCheckInfo>>> checkPotClientExist(@Body MobileParam request);


    /**
     * 获取教练最新分配学员
     */
    @POST("MyStudent/GetCoachNewStuList")
    Observable<BasicResponse<List<AllotBean>>> getNewStu(@Body AllotParam param);

    /**
     * 获取教练最新分配学员
     */
    @POST("MyStudent/GetAiCoachNewStuList")
    Observable<BasicResponse<AiCoachNewStuEntity>> getAiNewStu(@Body AiStuBaseInfoDto param);
    /**
     * 删除潜课学员
     */
    @POST("PotentialStudent/DeletePotClientStudent")
    Observable<BasicResponse<String>> deltePotClientStudent(@Body PotclientDelPara param);

    /**
     * 获取推荐注册渠道
     */
    @POST("PotentialStudent/GetClass")
    Observable<BasicResponse<List<ClassInfo>>> getPotClass();

    /**
     * 绑定教练极光号
     */
    @POST("Mine/EditCoachDeviceID")
    Observable<BasicResponse<String>> bindJPushID(@Body JPushIDParam param);

    /**
     * 获取视频上传token
     */
    @POST("Mine/GetTokenForVideoUpload")
    Observable<BasicResponse<String>> getStuToken();

    /**
     * 获取通讯录界面联系人
     */
    @POST("MyStudent/GetCoachAddressList")
    Observable<BasicResponse<List<AddressBean>>> getAddressBook(@Body AddressParam param);

    /**
     * 获取外联招生统计数
     */
    @POST("SGEnrollReport/GetCurrentMonthEnrollByCoach")
    Observable<BasicResponse<List<RecruitStudentStatisticalInfo>>> getCurrentMonthEnrollByCoach();

    /**
     * 修改用户头像
     */
    @POST("Mine/UploadHeadPhoto")
    Observable<BasicResponse<String>> uploadHeadPhoto(@Body UrlParam param);

    /**
     * 是否显示注销账户
     */
    @POST("Login/GetIsShowCancell")
    Observable<BasicResponse<String>> getIsShowCancel();
    /**
     * 获取等待天数类别
     */
    @POST("SGEnrollReport/GetWaitDaysType")
    Observable<BasicResponse<List<IdAndNameBean>>> getWaitType();

    /**
     * 获取等待天数数量
     */
    @POST("SGEnrollReport/GetWaitDays")
    Observable<BasicResponse<List<WaitBean>>> getWaitDays(@Body WaitParam param);

    /**
     * 获取组长下的教练
     */
    @POST("Home/GetCoachByLeader")
    Observable<BasicResponse<List<CoachInfo>>> getCoachByGroup();

    /**
     * 通过管理组获取科目
     */
    @POST("Home/GetSubject")
    Observable<BasicResponse<List<SubjectBean>>> getSubjectByGroup();

    /**
     * 获取教练列表
     */
    @POST("MyStudent/GetCoachList")
    Observable<BasicResponse<List<CoachInfo>>> getCoachList();

    /**
     * 通过管理组和日期获取总校入库数量
     */
    @POST("SGEnrollReport/GetStoreStudentCountByTeachGroup")
    Observable<BasicResponse<RecruitStuBean>> getStoreStu(@Body IdAndTimeParam param);

    /**
     * 获取陪练统计结果(普通组长用)
     */
    @POST("Report/ProGetStuDetailForCoachGroup")
    Observable<BasicResponse<List<AreaStuBean>>> getStuByArea(@Body AreaStuParam param);

    /**
     * 获取区域列表
     */
    @POST("SGEnrollReport/GetAreaList")
    Observable<BasicResponse<List<AreaOrganInfo>>> getAreaList();

    /**
     * 获取教练招生手段二维域名
     */
    @POST("SGEnrollReport/GetCoachRecruitCount")
    Observable<BasicResponse<CoachStuByAreaBean>> getCoachStuByArea(@Body CoachStuByAreaParam param);

    /**
     * 获取总校招生手段二维域名
     */
    @POST("SGEnrollReport/GetStoreRecruitCount")
    Observable<BasicResponse<StoreStuByAreaBean>> getStoreStuByArea(@Body StoreStuByAreaParam request);

    /**
     * 获取总校非SG招生手段二维域名
     */
    @POST("SGEnrollReport/GetStoreEnrollCount")
    Observable<BasicResponse<StoreStuByAreaBean>> getStoreStuNoSG(@Body StoreStuByAreaParam request);

    /**
     * 请求招摇接口
     */
    @POST("Home/GetReplyCoachForLeader")
    Observable<BasicResponse<List<ReplyCoachBean>>> getReplyByCoach(@Body ReplyCoachParam request);

    /**
     * 扫码签到
     */
    @FormUrlEncoded
    @POST("http://m.im-droid.com/imdroid-idm/idm/device/command.do")
    Observable<String> qrCodeSignIn(@Field("imei") String imei,@Field("command") String command,@Field("ak") String ak);

    /**
     * 扫码签到
     */
    @GET("http://signin.example/WebService.asmx/addCodeData")
    Observable<String> qrCodeSignIn2(@Query("imei") String imei);

    /**
     * 请求群组招摇接口
     */
    @POST("Home/GetReplyStudentForLeader")
    Observable<BasicResponse<List<ReplyStudentInfo>>> getReplyByGroup(@Body ReplyStudentParam request);

    /**
     * 注销账户
     */
    @POST("Login/CancelAccount")
    Observable<BasicResponse<Object>> cancelAccount(@Body CancelAccountParam cancelAccountParam);

    /**
     * 开始兜底鉴权
     */
    @POST("coach/verifyLogin")
    Observable<BasicAiResponse<AiCarToken>> checkToken(@Header("Authorization") String authorization);

    /**
     * 兜底中教练退出登陆
     */
    @POST("call/coachLoginOut")
    Observable<BasicAiResponse<Object>> coachLoginOut(@Header("Authorization") String authorization);

    /**
     * 获取场馆车辆码
     */
    @POST("call/queryVenueCarCodeInfo")
    Observable<BasicAiResponse<VenueCarCodeInfo>> queryVenueCarCodeInfo(@Header("Authorization") String authorization);

    /**
     * 呼入呼出
     */
    @POST("call/getCallerInfo")
    Observable<BasicAiResponse<CallerInfoResult>> getCallerInfo(@Header("Authorization") String token , @Body CallerInfoParam requestJson);

    /**
     * 获取 IM userSig
     */
    @POST("call/getUserSig")
    Observable<BasicAiResponse<UserSigBean>> getUserSig(@Header("Authorization") String token , @Body UserSigReq requestJson);

    /**
     * 状态转换 回调
     */
    @POST("call/stateChangeCallback")
    Observable<BasicAiResponse<Object>> stateChangeCallback(@Header("Authorization") String token , @Body CallerState requestJson);


    /**
     * Lists material for the signed-in coach, using the ctl-token header and a
     * MaterialAppListParamDTO. outerResourceList below sends the same DTO type to a .pass path
     * without a token and parses the same MaterialAppListResultDTO, so one result model serves
     * both.
     */
    @POST("bbxc/operate/outer/material/v1/appList")
    Observable<BasicResponse<MaterialAppListResultDTO>> queryAppList(@Header("ctl-token") String token, @Body MaterialAppListParamDTO materialAppListParamDTO);

    /**
     * Is the token-free twin of queryAppList. Because it takes no header argument, any per-user
     * filtering has to come from fields in the DTO.
     */
    @POST("bbxc/operate/outer/material/v1/appListForH5.pass")
    Observable<BasicResponse<MaterialAppListResultDTO>> outerResourceList(@Body MaterialAppListParamDTO materialAppListParamDTO);

    /**
     * The header parameter is named dto and the body parameter materialAppListParamDTO, but only
     * the "ctl-token" annotation and the MaterialAppOperationParamDTO type affect the request. Its
     * reply is a raw BasicResponse with no typed payload.
     */
    @POST("bbxc/operate/outer/material/v1/addTimes")
    Observable<BasicResponse> materialAddTimes(@Header("ctl-token") String dto, @Body MaterialAppOperationParamDTO materialAppListParamDTO);


    /**
     * The explicit public modifier has no effect, since interface methods are public anyway; the
     * same holds for the wallet methods below. The reply is a raw BasicResponse, so the balance
     * value inside it has no declared Java type, unlike getTodayIncome, which names one.
     */
    @GET("point/outer/coachRetailAccount/getBalance")
    public Observable<BasicResponse> getBalance(@Header("ctl-token") String token);

    /**
     * Parses the payload as a BigDecimal, so an amount such as 12.30 keeps its exact decimal
     * digits instead of being rounded through a binary double.
     */
    @GET("point/outer/coachRetailAccount/getTodayIncome")
    Observable<BasicResponse<BigDecimal>> getTodayIncome(@Header("ctl-token") String token);
    /**
     * Requests a cash-out described by CoachRetailWalletCashParamDTO, authorized by ctl-token. The
     * raw BasicResponse carries no typed result, so callers learn the outcome only from the
     * wrapper fields.
     */
    @POST("point/outer/coachRetailAccount/cash")
    public Observable<BasicResponse> cash(@Header("ctl-token") String token,@Body CoachRetailWalletCashParamDTO coachRetailWalletCashParamDTO);
    /**
     * Is a GET whose only input is the ctl-token header. It returns the same
     * CoachRetailAccountWxInfoRetDTO type as bandingWx, so one model describes the linked account
     * in both replies.
     */
    @GET("point/outer/coachRetailAccount/immediateCash")
    public Observable<BasicResponse<CoachRetailAccountWxInfoRetDTO>> immediateCash(@Header("ctl-token") String token);

    /**
     * Sends the wallet payment password in the JSON body under the ctl-token header. The reply has
     * no typed payload, just like setPwd for the login password.
     */
    @POST("point/outer/coachRetailAccount/setPayPwd")
    public Observable<BasicResponse> setPayPwd(@Header("ctl-token") String token,        @Body CoachRetailWalletSetPayPwdParamDTO payInfoParam);

    /**
     * Links an external account to the wallet using CoachRetailWalletBingdingWxParamDTO. It
     * returns the same account-info DTO that immediateCash reads, so the linked state can be shown
     * without a second call.
     */
    @POST("point/outer/coachRetailAccount/bandingWx")
    public Observable<BasicResponse<CoachRetailAccountWxInfoRetDTO>> bandingWx(@Header("ctl-token") String token, @Body CoachRetailWalletBingdingWxParamDTO payInfoParam);
    @GET("point/outer/coachRetailAccount/initCashSetting")
    public Observable<BasicResponse<CoachRetailAccountCashSettingRetDTO>> initCashSetting(@Header ("ctl-token") String token);
    /**
     * Updates the profile under the same user/outer/sysCoachUser prefix as setPwd and resetPwd and
     * needs the ctl-token header. Its reply declares no payload, so a refreshed profile has to be
     * read through a separate call such as loadUserInfo.
     */
    @POST("user/outer/sysCoachUser/updateUserInfo")
    public Observable<BasicResponse> updateUserInfo(@Header ("ctl-token") String token, @Body CoachUpdateUserInfoParamDTO request);


    /**
     * Lists replies to feedback. The header parameter is named dto but holds the ctl-token value.
     * Like feedBackList, it takes a free-form JsonObject and parses the result as FeedBackInfo.
     */
    @POST("user/outer/feedbackReply/v1/list")
    Observable<BasicResponse<FeedBackInfo>>replyList(@Header("ctl-token") String dto, @Body JsonObject request);

    /**
     * Posts a reply to feedback as a typed FeedBackParam under the ctl-token header. Its raw
     * BasicResponse carries no typed payload.
     */
    @POST("user/outer/feedbackReply/v1/saveReply")
    Observable<BasicResponse>saveReply(@Header("ctl-token") String token, @Body FeedBackParam request);

    /**
     * Checks the SMS code sent to the signed-in coach's phone before a password change.
     */
    @POST("Login/CheckSms")
    Observable<BasicResponse<CheckSmsInfo>> checkSms(@Body CheckkSmsParam param);

    /**
     * The exam-arrangement types to filter the reply list by.
     */
    @POST("MyStudent/GetOrderByCode")
    Observable<BasicResponse<List<OrderByCodeInfo>>> getOrderByCode();

    /**
     * Posts a VersionParam and returns a single VersionInfo. It takes no token argument, so it can
     * be called whether or not a coach is signed in.
     */
    @POST("Mine/GetVersion")
    Observable<BasicResponse<VersionInfo>> getVersion(@Body VersionParam param);

    /**
     * Returns MailListInfo items from the paramter package, a different model from the AddressBean
     * list that getAddressBook reads from MyStudent/GetCoachAddressList. The two contact lists are
     * not interchangeable.
     */
    @POST("MyStudent/GetAddressList")
    Observable<BasicResponse<List<MailListInfo>>> getAddressList(@Body MailListParam param);

    /**
     * Takes no body and no token argument and returns a MailListCoachInfo list. Nothing declared
     * here narrows which coaches are included.
     */
    @POST("MyStudent/GetAllCoachInfo")
    Observable<BasicResponse<List<MailListCoachInfo>>> getAllCoachInfo();

    /**
     * The signed-in coach's own profile, read with the coach token.
     */
    @POST("Mine/GetUserInfo")
    Observable<BasicResponse<UserInfo>> loadUserInfo();

    /**
     * Overloads the earlier editAppPushMessage and posts to the same Mine/EditAppPushMessage path,
     * but with an IdParam body instead of a ReadMessageParam. Java picks the overload from the
     * argument's static type, and each form serializes its own fields. Changing either parameter
     * type can therefore silently redirect callers to the other overload.
     */
    @POST("Mine/EditAppPushMessage")
    Observable<BasicResponse<String>> editAppPushMessage(@Body IdParam dto);
}
