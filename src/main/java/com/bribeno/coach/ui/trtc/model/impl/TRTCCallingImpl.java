/*
 * Runs one-to-one voice calls by pairing IM custom messages, which carry the signalling, with an
 * audio room that carries the voice. The process-wide instance holds one current call: its id,
 * room, type, sponsor, pending invitees and the remote users in the room. call and the invite case
 * of handleSignal fill this state, and stopCall is the only place that leaves the room and clears
 * it. Timeouts, send failures, peer signals and room events update the state and then notify every
 * delegate. login must succeed first, because entering a room uses the stored user id and
 * signature.
 */
package com.bribeno.coach.ui.trtc.model.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bribeno.coach.ui.trtc.model.TRTCCalling;
import com.bribeno.coach.ui.trtc.model.TRTCCallingDelegate;
import com.bribeno.coach.ui.trtc.model.impl.base.MessageCustom;
import com.bribeno.coach.ui.trtc.model.impl.base.TRTCLogger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Voice calls on top of the IM and audio room SDKs. The signalling (invite, cancel, accept, reject,
 * line busy) travels as custom IM messages holding MessageCustom JSON; the voice goes through an
 * audio room whose id is chosen by the caller and sent with the invitation.
 */
public class TRTCCallingImpl implements TRTCCalling {
    private static final String TAG = "TRTCCallingImpl";

    /**
     * Tags the custom messages that belong to call signalling; onRecvNewMessage drops any message
     * whose businessID differs.
     */
    private static final String BUSINESS_ID = "av_call";

    // 信令动作
    private static final int ACTION_INVITE = 1;
    /**
     * These action numbers travel inside the JSON, so the sender and receiver must use the same
     * values.
     */
    private static final int ACTION_CANCEL = 2;
    private static final int ACTION_ACCEPT = 3;
    private static final int ACTION_REJECT = 4;
    private static final int ACTION_LINE_BUSY = 5;

    /**
     * 邀请的超时时间，主叫和被叫各自计时
     */
    private static final int TIME_OUT_MS = 30 * 1000;

    private static TRTCCallingImpl sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Iteration runs over a snapshot, so a delegate can remove itself during a callback without a
     * ConcurrentModificationException. Adding the same delegate twice delivers each event to it
     * twice.
     */
    private final List<TRTCCallingDelegate> mDelegates = new CopyOnWriteArrayList<>();
    private final TRTCCloud mTRTCCloud;
    private final Gson mGson = new Gson();

    private int mSdkAppId;
    private String mCurUserId;
    private String mCurUserSig;

    // 当前通话，mCurCallID 为 null 表示没有通话
    private String mCurCallID;
    /**
     * Zero after stopCall; call() only ever picks ids from 1 upward.
     */
    private int mCurRoomID;
    private int mCurCallType;
    /**
     * 邀请我的人；为 null 时我是主叫
     */
    private String mCurSponsorForMe;
    /**
     * 已邀请但还没有应答的人
     */
    private final List<String> mCurInvitedList = new ArrayList<>();
    /**
     * 在房间里的其他人
     */
    private final Set<String> mCurRoomRemoteUserSet = new HashSet<>();
    private boolean mIsInRoom;

    /**
     * The instance keeps the application context, so the Activity passed in is not retained.
     */
    public static synchronized TRTCCallingImpl sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCallingImpl(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * This also releases the room SDK's own shared instance, so the next sharedInstance builds
     * everything afresh.
     */
    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.destroy();
            sInstance = null;
        }
        TRTCCloud.destroySharedInstance();
    }

    private TRTCCallingImpl(Context context) {
        mContext = context;
        mTRTCCloud = TRTCCloud.sharedInstance(context);
        mTRTCCloud.setListener(mTRTCCloudListener);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
    }

    @Override
    public void destroy() {
        // Hangs up first so the peer is told before the listeners are removed.
        hangup();
        mTRTCCloud.setListener(null);
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
        mDelegates.clear();
    }

    @Override
    public void addDelegate(TRTCCallingDelegate delegate) {
        mDelegates.add(delegate);
    }

    @Override
    public void removeDelegate(TRTCCallingDelegate delegate) {
        mDelegates.remove(delegate);
    }

    @Override
    public void login(int sdkAppId, final String userId, final String userSig, final ActionCallBack callback) {
        mSdkAppId = sdkAppId;
        V2TIMManager.getInstance().initSDK(mContext, sdkAppId, new V2TIMSDKConfig());
        // 已经以同一身份登录时不再重复登录
        if (userId != null && userId.equals(V2TIMManager.getInstance().getLoginUser())) {
            // The credentials are still stored, because enterTRTCRoom needs them for the room.
            mCurUserId = userId;
            mCurUserSig = userSig;
            callback.onSuccess();
            return;
        }
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                mCurUserId = userId;
                mCurUserSig = userSig;
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                // On failure the previously stored user is left unchanged.
                TRTCLogger.e(TAG, "login failed, code:" + code + ", desc:" + desc);
                callback.onError(code, desc);
            }
        });
    }

    @Override
    public void logout(final ActionCallBack callback) {
        // Hangs up first, so any ongoing call is cancelled or rejected while still logged in.
        hangup();
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                mCurUserId = null;
                mCurUserSig = null;
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    @Override
    public void call(String userId, int type) {
        // Each call gets a fresh id; the peer echoes it back in its signals and isCurrentCall
        // compares against it.
        mCurCallID = UUID.randomUUID().toString();
        // nextInt(Integer.MAX_VALUE - 1) yields 0 to MAX_VALUE - 2, and adding 1 gives 1 to
        // MAX_VALUE - 1, never the 0 that stopCall uses.
        mCurRoomID = new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        mCurCallType = type;
        mCurSponsorForMe = null;
        mCurInvitedList.add(userId);
        // The caller enters the room before inviting; the callee joins the same room id on accept,
        // and its arrival comes back through onRemoteUserEnterRoom.
        enterTRTCRoom();
        // The timeout is posted before the invitation is sent, since a failed send ends the call
        // and removes it again.
        mMainHandler.postDelayed(mTimeoutRunnable, TIME_OUT_MS);
        sendSignal(userId, ACTION_INVITE, mCurCallID, mCurRoomID, mCurCallType);
    }

    @Override
    public void accept() {
        // Only an invited side has a sponsor, so as caller this does nothing.
        if (mCurSponsorForMe == null) {
            return;
        }
        // Stops the ring timeout, so onCallingTimeout cannot fire after answering.
        mMainHandler.removeCallbacks(mTimeoutRunnable);
        sendSignal(mCurSponsorForMe, ACTION_ACCEPT, mCurCallID, mCurRoomID, mCurCallType);
        enterTRTCRoom();
    }

    @Override
    public void reject() {
        if (mCurSponsorForMe == null) {
            return;
        }
        sendSignal(mCurSponsorForMe, ACTION_REJECT, mCurCallID, mCurRoomID, mCurCallType);
        // The local state is cleared right away, without waiting for the reject to be delivered.
        stopCall();
    }

    @Override
    public void hangup() {
        if (mCurCallID == null) {
            return;
        }
        // A callee that has not entered the room rejects instead. Otherwise cancels go to everyone
        // still pending before leaving. Example: the caller hangs up after the callee joined; the
        // pending list is empty, so no cancel is sent, and the callee sees onRemoteUserLeaveRoom,
        // which ends its call.
        if (mCurSponsorForMe != null && !mIsInRoom) {
            reject();
            return;
        }
        for (String userId : mCurInvitedList) {
            sendSignal(userId, ACTION_CANCEL, mCurCallID, mCurRoomID, mCurCallType);
        }
        stopCall();
    }

    @Override
    public void setMicMute(boolean isMute) {
        mTRTCCloud.muteLocalAudio(isMute);
    }

    @Override
    public void setHandsFree(boolean isHandsFree) {
        mTRTCCloud.setAudioRoute(isHandsFree ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
    }

    private void enterTRTCRoom() {
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = mSdkAppId;
        params.userId = mCurUserId;
        params.userSig = mCurUserSig;
        params.roomId = mCurRoomID;
        mTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);
        mTRTCCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
        // mIsInRoom is set at once, not in onEnterRoom, so stopCall leaves the room even while
        // entering is still pending.
        mIsInRoom = true;
    }

    /**
     * 退出房间并清空当前通话
     */
    private void stopCall() {
        // Safe to call with no current call; it then only resets fields that are already empty.
        mMainHandler.removeCallbacks(mTimeoutRunnable);
        if (mIsInRoom) {
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.exitRoom();
            mIsInRoom = false;
        }
        mCurCallID = null;
        mCurRoomID = 0;
        mCurCallType = 0;
        mCurSponsorForMe = null;
        mCurInvitedList.clear();
        mCurRoomRemoteUserSet.clear();
    }

    /**
     * 没有待应答的人、房间里也没有其他人时结束通话
     */
    private void preExitRoom() {
        if (mCurInvitedList.isEmpty() && mCurRoomRemoteUserSet.isEmpty()) {
            stopCall();
        }
    }

    /**
     * With no current call, nothing matches.
     */
    private boolean isCurrentCall(MessageCustom custom) {
        return mCurCallID != null && mCurCallID.equals(custom.callId);
    }

    /**
     * The call id, room and type are passed in rather than read from fields, because the timeout
     * path clears the state before sending its cancels, and line-busy replies must carry the
     * incoming invite's values.
     */
    private void sendSignal(final String userId, final int action, final String callId, int roomId, int callType) {
        MessageCustom custom = new MessageCustom();
        custom.businessID = BUSINESS_ID;
        custom.action = action;
        custom.callId = callId;
        custom.roomId = roomId;
        custom.callType = callType;
        V2TIMMessage message = V2TIMManager.getMessageManager()
                .createCustomMessage(mGson.toJson(custom).getBytes(StandardCharsets.UTF_8));
        // Sent one-to-one to userId, with no group and not limited to online users.
        V2TIMManager.getMessageManager().sendMessage(message, userId, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String desc) {
                // Failures that belong to a call already ended or replaced do not match mCurCallID
                // and are only logged.
                TRTCLogger.e(TAG, "send action " + action + " to " + userId + " failed, code:" + code + ", desc:" + desc);
                // An invitation that cannot be delivered leaves nobody to wait for.
                if (action == ACTION_INVITE && callId.equals(mCurCallID)) {
                    mCurInvitedList.remove(userId);
                    preExitRoom();
                    for (TRTCCallingDelegate delegate : mDelegates) {
                        delegate.onError(code, desc);
                    }
                }
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                TRTCLogger.i(TAG, "send action " + action + " to " + userId + ", msgId:" + v2TIMMessage.getMsgID());
            }
        });
    }

    private void handleSignal(String sender, MessageCustom custom) {
        switch (custom.action) {
            case ACTION_INVITE:
                // The busy reply carries the incoming call's own ids, so the sender can match it
                // to its call.
                if (mCurCallID != null) {
                    sendSignal(sender, ACTION_LINE_BUSY, custom.callId, custom.roomId, custom.callType);
                    return;
                }
                mCurCallID = custom.callId;
                mCurRoomID = custom.roomId;
                mCurCallType = custom.callType;
                mCurSponsorForMe = sender;
                // The callee runs its own ring timeout, separate from the caller's.
                mMainHandler.postDelayed(mTimeoutRunnable, TIME_OUT_MS);
                List<String> userIdList = new ArrayList<>();
                // The invitee list holds only this user, since calls are one-to-one.
                userIdList.add(mCurUserId);
                for (TRTCCallingDelegate delegate : mDelegates) {
                    delegate.onInvited(sender, userIdList, false, custom.callType);
                }
                break;
            case ACTION_CANCEL:
                // A cancel counts only when it comes from the sponsor of the current call.
                if (!isCurrentCall(custom) || !sender.equals(mCurSponsorForMe)) {
                    return;
                }
                stopCall();
                for (TRTCCallingDelegate delegate : mDelegates) {
                    delegate.onCallingCancel();
                }
                break;
            case ACTION_ACCEPT:
                if (!isCurrentCall(custom)) {
                    return;
                }
                // The callee now enters the room, which is reported through onUserEnter.
                mCurInvitedList.remove(sender);
                // With nobody left pending, the caller's no-answer timeout is dropped.
                if (mCurInvitedList.isEmpty()) {
                    mMainHandler.removeCallbacks(mTimeoutRunnable);
                }
                break;
            case ACTION_REJECT:
            case ACTION_LINE_BUSY:
                if (!isCurrentCall(custom)) {
                    return;
                }
                // Example: the caller invited B and B rejects. The pending list becomes empty and
                // nobody is in the room, so stopCall runs before onReject reaches the delegates.
                mCurInvitedList.remove(sender);
                preExitRoom();
                for (TRTCCallingDelegate delegate : mDelegates) {
                    if (custom.action == ACTION_REJECT) {
                        delegate.onReject(sender);
                    } else {
                        delegate.onLineBusy(sender);
                    }
                }
                break;
            default:
                break;
        }
    }

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // A non-null sponsor means this side was invited, so the timeout is for ringing rather
            // than for a missing answer.
            if (mCurSponsorForMe != null) {
                // 收到的邀请超时未接听
                stopCall();
                for (TRTCCallingDelegate delegate : mDelegates) {
                    delegate.onCallingTimeout();
                }
                return;
            }
            // 发出的邀请超时无应答
            List<String> noRespList = new ArrayList<>(mCurInvitedList);
            // The id, room and type are copied before preExitRoom, since stopCall nulls them and
            // the cancels still need the old values.
            String callId = mCurCallID;
            int roomId = mCurRoomID;
            int callType = mCurCallType;
            mCurInvitedList.clear();
            // This ends the call only if nobody has already joined the room.
            preExitRoom();
            for (String userId : noRespList) {
                sendSignal(userId, ACTION_CANCEL, callId, roomId, callType);
                for (TRTCCallingDelegate delegate : mDelegates) {
                    delegate.onNoResp(userId);
                }
            }
        }
    };

    private final V2TIMAdvancedMsgListener mMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (msg.getCustomElem() == null || msg.getCustomElem().getData() == null) {
                return;
            }
            MessageCustom custom;
            try {
                // Custom data that parses as JSON but lacks the fields leaves them null or zero,
                // and the businessID check below then discards it.
                custom = mGson.fromJson(new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8), MessageCustom.class);
            } catch (JsonSyntaxException e) {
                // 不是 JSON 的自定义消息与通话无关
                return;
            }
            if (custom == null || !BUSINESS_ID.equals(custom.businessID)) {
                return;
            }
            handleSignal(msg.getSender(), custom);
        }
    };

    private final TRTCCloudListener mTRTCCloudListener = new TRTCCloudListener() {
        @Override
        public void onEnterRoom(long result) {
            // A negative result means entering failed. hangup then cancels or rejects the call,
            // and the delegates receive the result as the error code.
            if (result < 0) {
                TRTCLogger.e(TAG, "enter room failed, result:" + result);
                hangup();
                for (TRTCCallingDelegate delegate : mDelegates) {
                    delegate.onError((int) result, "进入通话房间失败");
                }
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            TRTCLogger.e(TAG, "room error, code:" + errCode + ", msg:" + errMsg);
            // Room errors are only forwarded; the call itself is not ended here.
            for (TRTCCallingDelegate delegate : mDelegates) {
                delegate.onError(errCode, errMsg);
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            // Joining the room counts as answering, so the user leaves the pending list.
            mCurRoomRemoteUserSet.add(userId);
            mCurInvitedList.remove(userId);
            if (mCurInvitedList.isEmpty()) {
                mMainHandler.removeCallbacks(mTimeoutRunnable);
            }
            for (TRTCCallingDelegate delegate : mDelegates) {
                delegate.onUserEnter(userId);
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            mCurRoomRemoteUserSet.remove(userId);
            for (TRTCCallingDelegate delegate : mDelegates) {
                delegate.onUserLeave(userId);
            }
            // When the last remote user leaves and nobody is pending, the call ends and onCallEnd
            // fires. Example: the callee hangs up, its stopCall exits the room, and the caller
            // lands here. The mCurCallID check skips calls that stopCall has already cleared.
            if (mCurCallID != null && mCurInvitedList.isEmpty() && mCurRoomRemoteUserSet.isEmpty()) {
                stopCall();
                for (TRTCCallingDelegate delegate : mDelegates) {
                    delegate.onCallEnd();
                }
            }
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            for (TRTCCallingDelegate delegate : mDelegates) {
                delegate.onUserAudioAvailable(userId, available);
            }
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            for (TRTCCallingDelegate delegate : mDelegates) {
                delegate.onNetworkQuality(localQuality, remoteQuality);
            }
        }
    };
}
