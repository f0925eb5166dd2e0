/*
 * Keeps a TRTC calling login alive while the service runs and turns incoming call invitations into
 * an audio call screen or a high-priority notification. onStartCommand passes the userId, userSig
 * and appId extras to initTrtc. initTrtc logs in the shared calling instance, then the profile
 * manager, and attaches the delegate. The delegate's onInvited looks up the caller and, for call
 * type 1, opens TRTCAudioCallActivity directly in the foreground or through sendBgMsg in the
 * background. Teardown goes through destroyCallService, which onDestroy or a local ACTION_CLICK
 * broadcast triggers, and the static instance and startCall give callers access without binding.
 */
package com.bribeno.coach.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bribeno.coach.App
import com.bribeno.coach.R
import com.bribeno.coach.event.VoiceCallEvent
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.ui.trtc.login.ProfileManager
import com.bribeno.coach.ui.trtc.login.UserModel
import com.bribeno.coach.ui.trtc.media.TRTCAudioCallActivity
import com.bribeno.coach.ui.trtc.media.common.BaseCallActivity
import com.bribeno.coach.ui.trtc.model.TRTCCalling
import com.bribeno.coach.ui.trtc.model.TRTCCallingDelegate
import com.bribeno.coach.ui.trtc.model.impl.TRTCCallingImpl
import com.bribeno.coach.ui.trtc.model.impl.base.MessageCustom
import com.bribeno.coach.ui.trtc.model.impl.base.OfflineMessageBean
import com.bribeno.coach.ui.trtc.model.impl.base.OfflineMessageContainerBean
import com.bribeno.coach.ui.trtc.model.impl.base.TRTCLogger
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.ToastUtils
import com.bribeno.coach.utils.UiUtils
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.trtc.TRTCCloudDef

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.text.Charsets

class TrtcService : Service() {
    /**
     * Null until initTrtc runs, and set back to null by destroyCallService. That method checks it,
     * so teardown runs at most once per login.
     */
    var sCall: TRTCCalling? = null


    /**
     * Listens only for local ACTION_CLICK broadcasts. It ends the calling session through
     * destroyCallService but does not stop the service itself.
     */
    private val mLocalBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (ACTION_CLICK == intent?.action) {
                destroyCallService()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mLocalBroadcastReceiver, IntentFilter(ACTION_CLICK))
        // Only the first created service is kept here. onDestroy clears it.
        if (instance == null) {
            instance = this
        }
    }

    /**
     * The default Service.onStartCommand returns START_STICKY, so a system restart can deliver a
     * null intent, and in that case no login happens. Every start with a non-null intent runs
     * initTrtc again. A missing appId extra arrives as 0, which initTrtc maps to its default.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            initTrtc(
                intent?.getStringExtra("userId"),
                intent?.getStringExtra("userSig"),
                intent?.getLongExtra("appId", 0)
            )
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * 释放引擎资源
     */
    private fun destroyCallService() {
        // The profile logoff is chained inside the calling logout's onSuccess, so it runs only if
        // that logout succeeds. Failures on either step are silently ignored. The delegate removal
        // and destroy calls below do not wait for logout to finish.
        if (sCall != null) {
            sCall?.logout(object : TRTCCalling.ActionCallBack {
                override fun onSuccess() {
                    ProfileManager.getInstance().logoff(object : ProfileManager.ActionCallback {
                        override fun onSuccess() {

                        }

                        override fun onFailed(code: Int, msg: String?) {

                        }

                    })
                }

                override fun onError(code: Int, msg: String?) {

                }
            })
            sCall?.removeDelegate(mTRTCCallingDelegate)
            sCall?.destroy()
            TRTCCallingImpl.destroySharedInstance()
            // The token is read with an empty default, and the request is sent even when it is
            // empty. On success the stored token is cleared to an empty string. On failure the
            // error is only logged and the token stays stored.
            IdeaApi.getAiCarService()
                .coachLoginOut(SpUtils.getString(UiUtils.getContext(), "AI_CAR_TOKEN", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                   SpUtils.putString(UiUtils.getContext(), "AI_CAR_TOKEN", "")
                }, { e ->
                   TRTCLogger.e(TAG, "coachLoginOut failed: " + e.message)
                })
            // Cleared synchronously, so a later call skips all teardown. For example, an
            // ACTION_CLICK broadcast followed by onDestroy tears down only once.
            sCall = null
        }

    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(mLocalBroadcastReceiver)
        // Clears the static reference only when it points at this object, so it never erases a
        // reference to another service.
        if (instance === this) {
            instance = null
        }
        // Runs after unregistering the receiver, so no click broadcast can trigger a second
        // teardown while this one runs.
        destroyCallService()
        super.onDestroy()
    }

    private fun initTrtc(userId: String?, userSig: String?, appId: Long?) {
        sCall = TRTCCallingImpl.sharedInstance(this)
        //获取sdkAppId
        var sdkAppId = if (appId == null || appId == 0L) {
            0 // 默认 SDKAppID，需替换为实际值
        } else {
            appId.toInt()
        }
        // The profile login starts only after the calling login succeeds, and it reuses the same
        // userId, userSig and sdkAppId. A calling login failure shows a toast with the code and
        // message, and no profile login follows.
        sCall?.login(sdkAppId, userId, userSig, object : TRTCCalling.ActionCallBack {
            override fun onSuccess() {
                //注册用户身份操作和用户在线状态状态
                ProfileManager.getInstance().login(userId, userSig, sdkAppId, object : ProfileManager.ActionCallback {
                    override fun onSuccess() {
                        TRTCLogger.i(TAG, "userId:$userId")
                        TRTCLogger.i(TAG, "login success")
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        TRTCLogger.i(TAG, "code:$code,msg:$msg")
                    }
                })
            }

            override fun onError(code: Int, msg: String?) {
                ToastUtils.error("code:" + code + ",msg:" + msg)
            }
        })
        // Attached right away, before the asynchronous login completes. Each initTrtc run adds the
        // delegate again.
        sCall?.addDelegate(mTRTCCallingDelegate)
    }

    /**
     * Only onInvited has behaviour here; every other callback is an empty body.
     */
    private val mTRTCCallingDelegate = object : TRTCCallingDelegate {

        // 有用户被邀请者调用
        // sponsor 邀请者
        // userIdList 被邀请人列表
        // isFromGroup 是否是IM群拉起的视频通话
        //callType  通话形式
        override fun onInvited(
            sponsor: String?,
            userIdList: List<String>?,
            isFromGroup: Boolean,
            callType: Int
        ) {
            // Resolves the sponsor through ProfileManager. The callback hands back a String that
            // is used below as both the caller's id and name. A lookup failure drops the
            // invitation.
            ProfileManager.getInstance().getUserInfoByUserId(
                sponsor,
                object : ProfileManager.GetUserInfoCallback {
                    override fun onSuccess(userModel: String?) {
                        // 1: 语音通话
                        if (callType == 1) {
                            // Background state decides the route. sendBgMsg needs a non-null
                            // caller string, and the !! throws if the lookup returned null.
                            if (App.isBackground()) {
                                sendBgMsg(UiUtils.getContext(), userModel!!)
                            } else {
                                // Despite its name, this holds the local user's own profile;
                                // sponsor holds the caller with an empty avatar.
                                val otherUserInfo = BaseCallActivity.UserInfo()
                                otherUserInfo.userId = ProfileManager.getInstance().userModel.userId
                                otherUserInfo.userAvatar = ProfileManager.getInstance().userModel.userAvatar
                                otherUserInfo.userName = ProfileManager.getInstance().userModel.userName
                                val sponsor = BaseCallActivity.UserInfo()
                                sponsor.userId = userModel
                                sponsor.userAvatar = ""
                                sponsor.userName = userModel
                                TRTCAudioCallActivity.startBeingCall(
                                    UiUtils.getContext(),
                                    otherUserInfo,
                                    sponsor,
                                    null
                                )
                            }
                        }
                    }

                    override fun onFailed(code: Int, msg: String?) {

                    }

                })
        }

        override fun onNoResp(userId: String?) {

        }

        override fun onLineBusy(userId: String?) {

        }

        override fun onReject(userId: String?) {

        }

        override fun onUserEnter(userId: String?) {

        }

        override fun onUserLeave(userId: String?) {

        }

        override fun onCallingCancel() {

        }

        override fun onSwitchToAudio(success: Boolean, message: String?) {

        }

        override fun onError(code: Int, msg: String?) {

        }

        /**
         * 视频通话结束事件
         */
        override fun onCallEnd() {}


        /**
         * 收到 C2C 超时未接听回调
         */
        override fun onCallingTimeout() {

        }

        override fun onUserVoiceVolume(volumeMap: Map<String?, Int?>?) {

        }

        override fun onNetworkQuality(
            trtcQuality: TRTCCloudDef.TRTCQuality?,
            arrayList: ArrayList<TRTCCloudDef.TRTCQuality>?
        ) {

        }

        override fun onUserVideoAvailable(userId: String?, isVideoAvailable: Boolean) {

        }

        override fun onUserAudioAvailable(userId: String?, isVideoAvailable: Boolean) {

        }


        override fun onGroupCallInviteeListUpdate(userIdList: List<String>?) {}
    }

    /**
     * Sends a custom message with businessID "av_call" to one user, carrying offline push data.
     * The push ext holds the UTF-8 JSON of an OfflineMessageContainerBean that wraps the sender,
     * action 2 and a send time in seconds.
     */
    private fun sendOffLine(userId: String) {
        //离线推送接口
        val pushInfo = OfflineMessageBean()
        pushInfo.content = "您有一条来电"
        pushInfo.sender = V2TIMManager.getInstance().loginUser
        pushInfo.action = 2
        pushInfo.sendTime = System.currentTimeMillis() / 1000
        pushInfo.nickname = ""
        pushInfo.faceUrl = ""
        val entity = OfflineMessageContainerBean()
        entity.entity = pushInfo

        val userIDList: MutableList<String> = ArrayList()
        userIDList.add(userId)
        val v2TIMOfflinePushInfo = V2TIMOfflinePushInfo()
        // The push title is set to the callee's userId below, and the description comes from a
        // string resource.
        v2TIMOfflinePushInfo.ext = Gson().toJson(entity).toByteArray(Charsets.UTF_8)
        // OPPO 手机系统消息 channelID 字段为必填项
        v2TIMOfflinePushInfo.setAndroidOPPOChannelID("tuikit")
        v2TIMOfflinePushInfo.desc = applicationContext.getString(R.string.trtccalling_title_have_a_call_invitation)
        v2TIMOfflinePushInfo.title = userId
        val custom = MessageCustom()
        custom.businessID = "av_call"
        // One message object is created and passed to every send in the loop; with a
        // single-element list the loop sends exactly once.
        val message = V2TIMManager.getMessageManager()
            .createCustomMessage(Gson().toJson(custom).toByteArray(Charsets.UTF_8))

        for (user in userIDList) {
            TRTCLogger.i(TAG, "sendOnlineMessage to $user")
            // The arguments are the receiver, a null group id, default priority, onlineUserOnly
            // set to true, and the offline push info. Results are only logged.
            V2TIMManager.getMessageManager().sendMessage(message, user, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, true, v2TIMOfflinePushInfo, object :
                V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {}
                override fun onError(code: Int, desc: String) {
                    TRTCLogger.e(TAG, "sendOnlineMessage failed, code:$code, desc:$desc")
                }

                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                    TRTCLogger.i(TAG, "sendOnlineMessage msgId:" + v2TIMMessage?.msgID)
                }
            })
        }
    }

    /**
     * Starts the call activity immediately and also posts a notification whose tap reopens it with
     * the same extras.
     */
    internal fun sendBgMsg(context: Context, userId: String) {
        //发通知
        val notificationManager = (context as Context).getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val builder = NotificationCompat.Builder(context)
        var notification: Notification
        val intent = Intent(context, TRTCAudioCallActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        val otherUserInfo = BaseCallActivity.UserInfo()
        otherUserInfo.userId = ProfileManager.getInstance().userModel.userId
        otherUserInfo.userAvatar = ProfileManager.getInstance().userModel.userAvatar
        otherUserInfo.userName = ProfileManager.getInstance().userModel.userName
        val sponsor = BaseCallActivity.UserInfo()
        sponsor.userId = userId
        sponsor.userAvatar = ""
        sponsor.userName = userId

        // Type 1 marks an incoming call. The caller, self info and an IntentParams built from null
        // travel as extras.
        intent.putExtra("type", 1)
        intent.putExtra("beingcall_user_model", sponsor)
        intent.putExtra("self_info", otherUserInfo)
        intent.putExtra("other_inviting_user_model", TRTCAudioCallActivity.IntentParams(null))

        // This assignment replaces the flags set above, so the intent carries only
        // FLAG_ACTIVITY_NEW_TASK. That flag is required to start an activity from a non-activity
        // context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Launches the call screen before the notification exists, so the notification acts as a
        // way back into the call.
        context.startActivity(intent)
        // Request code 0 with FLAG_UPDATE_CURRENT makes each new call's extras replace those of an
        // earlier pending intent. FLAG_IMMUTABLE is only added from API 23, where the constant
        // exists.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)

        //Android 8.0 适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Created on every call. Re-creating an existing channel id does not change its
            // importance, so the first importance setting stays.
            val notificationChannel = NotificationChannel("coach_call", "call_entry", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.setShowBadge(true)
            notificationChannel.enableLights(true)
            notificationManager.createNotificationChannel(notificationChannel)
            //将通知实例化
            val builder1 = builder
                .setContentTitle("有一条新来电")
                .setChannelId("coach_call")
                .setContentText(userId + "正在Call你")
                .setContentIntent(pendingIntent) //设置触发事件
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setPriority(4) //设置该通知优先级
                .setAutoCancel(true)
                .setTicker(userId + "的来电")
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher)
            // setDefaults assigns rather than adds, so the later DEFAULT_ALL replaces
            // DEFAULT_LIGHTS.
            notification = builder1.build()

        } else {
            //将通知实例化
            val builder1 = builder
                .setContentTitle("有一条新来电")
                .setContentText(userId + "正在Call你")
                .setContentIntent(pendingIntent) //设置触发事件
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setPriority(NotificationCompat.PRIORITY_HIGH) //设置该通知优先级
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setTicker(userId + "的来电")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
            notification = builder1.build()
        }
        // Sets FLAG_AUTO_CANCEL directly on top of setAutoCancel(true), so tapping dismisses the
        // notice on either branch.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        // A fixed id means each new incoming call replaces the previous notification, so only one
        // call notice is ever shown.
        notificationManager.notify(666888, notification)
    }

    /**
     * Started-only service; binding returns no interface.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }


    companion object {
        const val ACTION_CLICK = "action_click"
        var TAG: String = "TrtcService"
        /**
         * Set by the first onCreate and cleared only by that same service's onDestroy.
         */
        private var instance: TrtcService? = null
        fun getInstance(): TrtcService? {
            return instance
        }

        /**
         * Builds the local user from the ProfileManager profile and the callee with userId as both
         * id and name and an empty avatar. It then opens the outgoing call screen on the UiUtils
         * context, passing carNo, workName and info through unchanged.
         */
        fun startCall(
            userId: String?,
            carNo: String,
            workName: String?,
            info: VoiceCallEvent?
        ) {
            val selfModel = UserModel()
            selfModel.userId = ProfileManager.getInstance().userModel.userId
            selfModel.userAvatar = ProfileManager.getInstance().userModel.userAvatar
            selfModel.userName = ProfileManager.getInstance().userModel.userName
            val userModel = UserModel()
            userModel.userId = userId
            userModel.userAvatar = ""
            userModel.userName = userId
            TRTCAudioCallActivity.startCallSomeone(
                UiUtils.getContext(),
                selfModel,
                userModel,
                carNo,
                workName,
                info
            )
        }
    }
}
