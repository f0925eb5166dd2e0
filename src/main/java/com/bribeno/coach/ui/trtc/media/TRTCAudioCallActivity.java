/*
 * Shows one voice call on screen and drives it through the shared TRTCCalling instance. The static
 * starters put the role (TYPE_BEING_CALLED or TYPE_CALL) and the participants into an intent.
 * onCreate reads them back, registers mTRTCCallingDelegate, and then either waits for the user to
 * tap accept or dials at once. Delegate events move the screen from ringing to in-call through
 * showCallingView, which starts a one-second tick on the main looper, or close it through endCall.
 * For an answered incoming call, endCall passes the elapsed seconds to AiDoneActivity. onDestroy
 * stops the tick, removes the delegate, hangs up and resets the static type field.
 */
package com.bribeno.coach.ui.trtc.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bribeno.coach.R;
import com.bribeno.coach.base.BasicAiResponse;
import com.bribeno.coach.bean.repo.CallerInfoParam;
import com.bribeno.coach.bean.repo.CallerInfoResult;
import com.bribeno.coach.event.VoiceCallEvent;
import com.bribeno.coach.net.CommonAiObserver;
import com.bribeno.coach.net.IdeaApi;
import com.bribeno.coach.service.CountAiTimeService;
import com.bribeno.coach.ui.index.AiH5Activity;
import com.bribeno.coach.ui.trtc.login.UserModel;
import com.bribeno.coach.ui.trtc.media.common.BaseCallActivity;
import com.bribeno.coach.ui.trtc.media.common.RoundCornerImageView;
import com.bribeno.coach.ui.trtc.model.TRTCCalling;
import com.bribeno.coach.ui.trtc.model.TRTCCallingDelegate;
import com.bribeno.coach.ui.trtc.model.impl.TRTCCallingImpl;
import com.bribeno.coach.utils.FloatingWindowHelper;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.ToastUtils;
import com.bribeno.coach.utils.UiUtils;
import com.bumptech.glide.Glide;
import com.tencent.trtc.TRTCCloudDef;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 语音通话界面。被叫时显示来电学员的信息，接通后计时，结束后进入工单确认页；主叫时呼叫学员，
 * 结束后回到上一页。
 */
public class TRTCAudioCallActivity extends BaseCallActivity {
    private static final String TAG = "TRTCAudioCallActivity";

    /**
     * These are the two roles the screen can take; startBeingCall and startCallSomeone each write
     * one into PARAM_TYPE, and onCreate copies it into the static type field.
     */
    public static final int TYPE_BEING_CALLED = 1;
    public static final int TYPE_CALL = 2;

    public static final String PARAM_TYPE = "type";
    public static final String PARAM_SELF_INFO = "self_info";
    public static final String PARAM_USER = "user_model";
    public static final String PARAM_BEINGCALL_USER = "beingcall_user_model";
    public static final String PARAM_OTHER_INVITING_USER = "other_inviting_user_model";
    public static final String PARAM_CAR_NO = "carNo";
    public static final String PARAM_WORK_NAME = "workName";
    public static final String PARAM_INFO = "info";

    /**
     * 呼入
     */
    private static final int CALL_TYPE_IN = 1;

    /**
     * 当前通话界面的类型（TYPE_BEING_CALLED 或 TYPE_CALL），没有通话界面时为 -1
     */
    public static int type = -1;

    private RoundCornerImageView mImgHead;
    private TextView mTvUserName;
    private TextView mTvInfo;
    private TextView mTvCallStatus;
    private TextView mTvTime;
    private TextView mTvAccept;
    private TextView mTvHangup;
    private TextView mTvMute;
    private TextView mTvHandsFree;

    private TRTCCalling mTRTCCalling;
    /**
     * 被叫时的邀请人
     */
    private UserInfo mSponsorInfo;
    /**
     * 被叫时查询到的来电学员信息
     */
    private CallerInfoResult mCallerInfo;
    /**
     * 是否已接通
     */
    private boolean mIsInCall;
    /**
     * Both flags mirror what was last sent to setMicMute and setHandsFree; they start false, so
     * the first tap mutes the microphone or switches audio to the speaker.
     */
    private boolean mIsMute;
    private boolean mIsHandsFree;

    /**
     * Seconds of talk time. The count is never reset, so if showCallingView runs again the clock
     * carries on from where it was, and endCall hands the final value to AiDoneActivity.
     */
    private int mTimeCount;
    private final Handler mTimeHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            mTimeCount++;
            mTvTime.setText(getShowTime(mTimeCount));
            // Reposting itself keeps one tick per second running until removeCallbacks in
            // showCallingView, endCall or onDestroy stops the chain.
            mTimeHandler.postDelayed(mTimeRunnable, 1000);
        }
    };

    /**
     * 来电：打开被叫界面
     */
    public static void startBeingCall(Context context, UserInfo selfInfo, UserInfo beingCallUserInfo, List<UserInfo> otherInvitingUserInfo) {
        Intent intent = new Intent(context, TRTCAudioCallActivity.class);
        intent.putExtra(PARAM_TYPE, TYPE_BEING_CALLED);
        intent.putExtra(PARAM_SELF_INFO, selfInfo);
        intent.putExtra(PARAM_BEINGCALL_USER, beingCallUserInfo);
        // putExtra takes a Serializable, and a List is not declared as one, so the list travels
        // wrapped in IntentParams.
        intent.putExtra(PARAM_OTHER_INVITING_USER, new IntentParams(otherInvitingUserInfo));
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 呼叫 userModel，carNo、workName 和 info 只用于显示
     */
    public static void startCallSomeone(Context context, UserModel selfModel, UserModel userModel, String carNo, String workName, VoiceCallEvent info) {
        // The single target goes into a one-element list so both roles carry participants the same
        // way; onCreate dials element 0.
        List<UserInfo> userInfos = new ArrayList<>();
        userInfos.add(toUserInfo(userModel));
        Intent intent = new Intent(context, TRTCAudioCallActivity.class);
        intent.putExtra(PARAM_TYPE, TYPE_CALL);
        intent.putExtra(PARAM_SELF_INFO, toUserInfo(selfModel));
        intent.putExtra(PARAM_USER, new IntentParams(userInfos));
        intent.putExtra(PARAM_CAR_NO, carNo);
        intent.putExtra(PARAM_WORK_NAME, workName);
        intent.putExtra(PARAM_INFO, info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开学员报告页，并用悬浮窗从 timeCount 秒继续计时服务时长；callType 决定悬浮窗完成按钮的动作
     */
    public static void callService(Context context, String placeId, String userId, int timeCount, int callType) {
        // The floating timer service starts only when overlay drawing is allowed; the report page
        // opens either way.
        if (FloatingWindowHelper.canDrawOverlays(context, true)) {
            Intent service = new Intent(context, CountAiTimeService.class);
            service.putExtra("callType", callType);
            service.putExtra("mTimeCount", timeCount);
            service.putExtra("userId", userId);
            context.startService(service);
        }
        AiH5Activity.startActivity(context, getVersion() + "coach/report?placeId=" + placeId + "&userId=" + userId, "学员报告");
    }

    /**
     * AI 练车 H5 页面的根地址，随构建环境变化
     */
    public static String getVersion() {
        // The build type is read from preferences and defaults to release; debug and local share
        // one root, and any unrecognised value falls through to the release root.
        String build = SpUtils.getString(UiUtils.getContext(), "buildType", "release");
        switch (build) {
            case "debug":
            case "local":
                return "http://dev.vendor-five.example/aicar365/";
            case "pre":
                return "http://test.vendor-five.example/aicar365/";
            case "release":
            default:
                return "http://www.vendor-five.example/aicar365/";
        }
    }

    /**
     * Only the id, avatar and name are copied; userSig is not put into the intent.
     */
    private static UserInfo toUserInfo(UserModel userModel) {
        UserInfo userInfo = new UserInfo();
        userInfo.userId = userModel.userId;
        userInfo.userAvatar = userModel.userAvatar;
        userInfo.userName = userModel.userName;
        return userInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trtc_audio_call);
        initView();

        // The delegate is registered before either branch below, so every event for the call
        // placed or answered here reaches this screen.
        mTRTCCalling = TRTCCallingImpl.sharedInstance(this);
        mTRTCCalling.addDelegate(mTRTCCallingDelegate);

        Intent intent = getIntent();
        // A missing extra is treated as an incoming call.
        type = intent.getIntExtra(PARAM_TYPE, TYPE_BEING_CALLED);
        if (type == TYPE_BEING_CALLED) {
            // Precondition: the intent carries PARAM_BEINGCALL_USER, because showUser here, and
            // later getCallerInfo and endCall, all read mSponsorInfo.
            mSponsorInfo = (UserInfo) intent.getSerializableExtra(PARAM_BEINGCALL_USER);
            // The sponsor's name shows first with no info lines; getCallerInfo replaces both once
            // the lookup answers.
            showUser(mSponsorInfo.userName, mSponsorInfo.userAvatar, "");
            mTvCallStatus.setText("邀请你进行语音通话");
            mTvAccept.setVisibility(View.VISIBLE);
            getCallerInfo();
        } else {
            // Precondition: PARAM_USER holds at least one user; only the first one is dialled.
            IntentParams params = (IntentParams) intent.getSerializableExtra(PARAM_USER);
            UserInfo target = params.mUserInfos.get(0);
            VoiceCallEvent info = (VoiceCallEvent) intent.getSerializableExtra(PARAM_INFO);
            // Example: with info null, carNo "A1" and an empty workName, the info text is just
            // "车辆:A1".
            StringBuilder builder = new StringBuilder();
            if (info != null) {
                appendLine(builder, "手机号:", info.getMobileNo());
            }
            appendLine(builder, "车辆:", intent.getStringExtra(PARAM_CAR_NO));
            appendLine(builder, "流程:", intent.getStringExtra(PARAM_WORK_NAME));
            if (info != null) {
                appendLine(builder, "学习进度:", info.getStudyProgress());
            }
            // The event's student name and logo replace the target's only when that name is
            // non-empty; in that case the logo comes from info even if it is empty.
            if (info != null && !TextUtils.isEmpty(info.getUserName())) {
                showUser(info.getUserName(), info.getUserLogoUrl(), builder.toString());
            } else {
                showUser(target.userName, target.userAvatar, builder.toString());
            }
            mTvCallStatus.setText("正在等待对方接听...");
            mTvAccept.setVisibility(View.GONE);
            // The caller dials as soon as the screen is built, while the callee waits for
            // mTvAccept.
            mTRTCCalling.call(target.userId, TRTCCalling.TYPE_AUDIO_CALL);
        }
    }

    private void initView() {
        mImgHead = findViewById(R.id.img_head);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvInfo = findViewById(R.id.tv_info);
        mTvCallStatus = findViewById(R.id.tv_call_status);
        mTvTime = findViewById(R.id.tv_time);
        mTvAccept = findViewById(R.id.tv_accept);
        mTvHangup = findViewById(R.id.tv_hangup);
        mTvMute = findViewById(R.id.tv_mute);
        mTvHandsFree = findViewById(R.id.tv_handsfree);

        // Talk time, mute and hands-free stay hidden until showCallingView reveals them when the
        // other side enters the room.
        mTvTime.setVisibility(View.GONE);
        mTvMute.setVisibility(View.GONE);
        mTvHandsFree.setVisibility(View.GONE);

        mTvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting only sends the answer and enters the room. The screen switches to
                // in-call later, when onUserEnter fires.
                mTRTCCalling.accept();
                mTvAccept.setVisibility(View.GONE);
                mTvCallStatus.setText("正在连接...");
            }
        });
        mTvHangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hangup runs before endCall so the peer is told while the call state still
                // exists. The second hangup from onDestroy then returns at once, because stopCall
                // has already cleared the call id.
                mTRTCCalling.hangup();
                endCall();
            }
        });
        mTvMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsMute = !mIsMute;
                mTRTCCalling.setMicMute(mIsMute);
                mTvMute.setText(mIsMute ? "取消静音" : "静音");
            }
        });
        mTvHandsFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsHandsFree = !mIsHandsFree;
                mTRTCCalling.setHandsFree(mIsHandsFree);
                mTvHandsFree.setText(mIsHandsFree ? "关闭免提" : "免提");
            }
        });
    }

    /**
     * Glide shows ai_avatar while the avatar loads and when the load fails.
     */
    private void showUser(String name, String avatar, String info) {
        mTvUserName.setText(name);
        mTvInfo.setText(info);
        Glide.with(this)
                .load(avatar)
                .error(R.mipmap.ai_avatar)
                .placeholder(R.mipmap.ai_avatar)
                .into(mImgHead);
    }

    /**
     * Null or empty values add nothing, and a newline goes only between lines. Example: a builder
     * holding "车辆:A1", with label "流程:" and value "B", becomes "车辆:A1\n流程:B".
     */
    private static void appendLine(StringBuilder builder, String label, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append("\n");
        }
        builder.append(label).append(value);
    }

    /**
     * 查询来电学员的信息，查不到时保留邀请人的 id 作为名字
     */
    private void getCallerInfo() {
        // The lookup sends the token stored under AI_CAR_TOKEN (empty if none) together with the
        // sponsor's id and CALL_TYPE_IN. It runs on an io thread and delivers on the main thread,
        // where the views may be touched.
        IdeaApi.getAiCarService().getCallerInfo(SpUtils.getString(UiUtils.getContext(), "AI_CAR_TOKEN", ""), new CallerInfoParam(mSponsorInfo.userId, CALL_TYPE_IN))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonAiObserver<BasicAiResponse<CallerInfoResult>>(this, false, true) {
                    @Override
                    public void onSuccess(BasicAiResponse<CallerInfoResult> response) {
                        // The answer can arrive after the screen has begun closing, so late
                        // replies are dropped.
                        if (response == null || response.getBody() == null || isFinishing()) {
                            return;
                        }
                        // Kept so endCall can pass it to AiDoneActivity; it stays null if the
                        // lookup never answered.
                        mCallerInfo = response.getBody();
                        StringBuilder builder = new StringBuilder();
                        appendLine(builder, "手机号:", mCallerInfo.getMobileNo());
                        appendLine(builder, "车辆:", mCallerInfo.getCarCode());
                        appendLine(builder, "校区:", mCallerInfo.getPlaceName());
                        appendLine(builder, "流程:", mCallerInfo.getWorkName());
                        appendLine(builder, "学习进度:", mCallerInfo.getStudyProgress());
                        showUser(TextUtils.isEmpty(mCallerInfo.getTrueName()) ? mSponsorInfo.userName : mCallerInfo.getTrueName(),
                                mCallerInfo.getUserLogoUrl(), builder.toString());
                    }
                });
    }

    /**
     * This may run more than once. removeCallbacks before postDelayed keeps a single tick chain,
     * so repeated calls do not make the clock run faster.
     */
    private void showCallingView() {
        mIsInCall = true;
        mTvAccept.setVisibility(View.GONE);
        mTvMute.setVisibility(View.VISIBLE);
        mTvHandsFree.setVisibility(View.VISIBLE);
        mTvTime.setVisibility(View.VISIBLE);
        mTvCallStatus.setText("通话中");
        // The current count shows at once instead of after the first one-second tick.
        mTvTime.setText(getShowTime(mTimeCount));
        mTimeHandler.removeCallbacks(mTimeRunnable);
        mTimeHandler.postDelayed(mTimeRunnable, 1000);
    }

    /**
     * 关闭通话界面；接通过的来电转到工单确认页，并带上已通话的秒数
     */
    private void endCall() {
        // endCall is reached from the hangup button and from several delegate events; the
        // isFinishing check keeps AiDoneActivity from being started twice.
        if (isFinishing()) {
            return;
        }
        mTimeHandler.removeCallbacks(mTimeRunnable);
        // Only an incoming call that connected opens the confirmation page; an outgoing call, or
        // an incoming one never answered, just closes.
        if (type == TYPE_BEING_CALLED && mIsInCall) {
            Intent intent = new Intent(this, AiDoneActivity.class);
            if (mCallerInfo != null) {
                intent.putExtra("info", mCallerInfo);
            }
            intent.putExtra("userId", mSponsorInfo.userId);
            intent.putExtra("mTimeCount", mTimeCount);
            startActivity(intent);
        }
        finish();
    }

    /**
     * count 为秒数，例如 3725 显示为 01:02:05
     */
    private String getShowTime(int count) {
        // Hours are not wrapped, so 90000 seconds shows 25 hours; minutes and seconds are taken
        // modulo 60.
        return getString(R.string.trtccalling_called_time_format, count / 3600, count / 60 % 60, count % 60);
    }

    @Override
    protected void onDestroy() {
        mTimeHandler.removeCallbacks(mTimeRunnable);
        // The delegate is removed before hangup, so nothing reported from here on reaches the
        // destroyed screen.
        mTRTCCalling.removeDelegate(mTRTCCallingDelegate);
        // Leaving the screen any other way (e.g. back) still ends the call.
        mTRTCCalling.hangup();
        type = -1;
        super.onDestroy();
    }

    /**
     * Every event that ends a call funnels into endCall. onUserEnter alone switches to the in-call
     * view, and the remaining events are ignored.
     */
    private final TRTCCallingDelegate mTRTCCallingDelegate = new TRTCCallingDelegate() {
        @Override
        public void onError(int code, String msg) {
            ToastUtils.error("通话出错，code:" + code + ",msg:" + msg);
            endCall();
        }

        @Override
        public void onInvited(String sponsor, List<String> userIdList, boolean isFromGroup, int callType) {
        }

        @Override
        public void onGroupCallInviteeListUpdate(List<String> userIdList) {
        }

        @Override
        public void onUserEnter(String userId) {
            showCallingView();
        }

        @Override
        public void onUserLeave(String userId) {
        }

        @Override
        public void onReject(String userId) {
            ToastUtils.info("对方拒绝了通话");
            endCall();
        }

        @Override
        public void onNoResp(String userId) {
            ToastUtils.info("对方无应答");
            endCall();
        }

        @Override
        public void onLineBusy(String userId) {
            ToastUtils.info("对方忙线中");
            endCall();
        }

        @Override
        public void onCallingCancel() {
            ToastUtils.info("对方取消了通话");
            endCall();
        }

        @Override
        public void onCallingTimeout() {
            // A missed incoming call closes without a toast.
            endCall();
        }

        @Override
        public void onCallEnd() {
            ToastUtils.info("通话结束");
            endCall();
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean isVideoAvailable) {
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean isAudioAvailable) {
        }

        @Override
        public void onUserVoiceVolume(Map<String, Integer> volumeMap) {
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        }

        @Override
        public void onSwitchToAudio(boolean success, String message) {
        }
    };

    /**
     * 随 intent 传递的一组通话成员；被叫时是同时被邀请的其他人，主叫时是被叫
     */
    public static class IntentParams implements Serializable {
        /**
         * The list is written along with this object when the intent is parcelled, so the list
         * implementation must itself be serializable; the ArrayList built by startCallSomeone is.
         */
        public List<UserInfo> mUserInfos;

        public IntentParams(List<UserInfo> userInfos) {
            this.mUserInfos = userInfos;
        }
    }
}
