/*
 * Shows a call timer in a floating window and reports the call as finished when the done button is
 * tapped. Each start reuses a single inflated view and adds it to the window only if it is absent.
 * It reads callType, a starting count and userId from the intent, restarts the timer and rewires
 * the button. The timer counts on a HandlerThread and posts text updates to the main looper once
 * per second. A successful state-change request stops the service, and onDestroy tears down the
 * timer, thread and window and resets the global isStart flag.
 */
package com.bribeno.coach.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.bribeno.coach.R
import com.bribeno.coach.bean.repo.CallerState
import com.bribeno.coach.event.AiOrderDone
import com.bribeno.coach.event.CoachCallDone
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.FloatingWindowHelper
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.ToastUtils
import com.bribeno.coach.utils.UiUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * 悬浮窗显示 AI 通话计时，点击完成后回传通话状态
 */
class CountAiTimeService : Service() {

    /**
     * callType 1 sends taps to doneCallState. Any other value goes to handleCallType, which also
     * sends it to the server.
     */
    private var callType: Int = 0
    private var uiHandler: Handler? = null
    /**
     * This handler runs on mTimeHandlerThread, while uiHandler targets the main looper.
     */
    private var mTimeHandler: Handler? = null
    private var mTimeRunnable: Runnable? = null
    private var mTimeHandlerThread: HandlerThread? = null
    /**
     * Elapsed seconds. Each start command seeds it from the intent.
     */
    private var mTimeCount = 0
    private var tvTime: TextView? = null
    private var tvDone: TextView? = null
    private lateinit var mFloatingWindowHelper: FloatingWindowHelper
    /**
     * The view is inflated once and kept across later start commands.
     */
    private lateinit var v: View
    override fun onCreate() {
        super.onCreate()
        isStart=true
        mFloatingWindowHelper = FloatingWindowHelper(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null) {
            stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }
        if (!::v.isInitialized) v = LayoutInflater.from(this).inflate(R.layout.count_time_dialog, null, false)
        // The contains() check stops repeated starts from adding the same view twice.
        if (!mFloatingWindowHelper.contains(v)) {
            mFloatingWindowHelper.addView(v, 0, 100, true)
        }
        // The intent is non-null here; a null one stopped the service above.
        callType = intent.getIntExtra("callType", 0)
        mTimeCount = intent.getIntExtra("mTimeCount", 0)
        val userId = intent.getStringExtra("userId")
        tvTime = v.findViewById(R.id.tv_time)
        tvDone = v.findViewById(R.id.tv_done)
        // Each start rebuilds the timer, so the count restarts from the intent's value.
        initTimeOut()
        // The listener is replaced on every start, so it uses that start's userId and callType.
        tvDone?.setOnClickListener(View.OnClickListener {

            // On this path callType is 1. The done request sends fixed values 2 and 1.
            if (callType == 1) {
                doneCallState(userId)
            } else {
                handleCallType(userId, 2)
            }
        })

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * 生命周期-----------------------------------------------------
     */

    override fun onDestroy() {
        // The timer is stopped and its thread quit before the floating window is cleared and
        // destroyed.
        stopTimeCount()
        if (mTimeHandlerThread != null) mTimeHandlerThread!!.quit()

        mFloatingWindowHelper.clear()
        mFloatingWindowHelper.destroy()
        isStart=false
        super.onDestroy()
    }


    /**
     * 计时相关-----------------------------------------------------
     */
    private fun stopTimeCount() {
        if (mTimeHandler != null)
            mTimeHandler!!.removeCallbacks(mTimeRunnable)
        // Clearing uiHandler makes a tick that is already running skip its uiHandler?.post text
        // update.
        uiHandler = null
        // Setting this to null makes initTimeOut build a fresh runnable on the next start.
        mTimeRunnable = null
    }

    companion object {
        const val ACTION_CLICK = "action_click"
        /**
         * This global flag is true between onCreate and onDestroy.
         */
        var isStart =false
    }

    private val mLocalBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (ACTION_CLICK == action) {
                mFloatingWindowHelper.clear()
            }
        }
    }

    /**
     * Worked example: 3725 seconds gives hour 3725/60/60 = 1, minute 62 % 60 = 2 and second 5,
     * filled into the format string.
     */
    private fun getShowTime(count: Int): String {
        val hour = count / 60 / 60
        val minute = count / 60 % 60
        val second = count % 60
        return getString(R.string.trtccalling_called_time_format, hour, minute, second)
    }

    private fun initTimeOut() {
        stopTimeCount()
        // The old thread quits before a new one starts, so repeated starts never leave two threads
        // counting.
        mTimeHandlerThread?.quit()

        uiHandler = Handler(mainLooper)
        mTimeHandlerThread = HandlerThread("time-count-thread")
        mTimeHandlerThread?.start()
        mTimeHandler = Handler(mTimeHandlerThread!!.looper)
        // The starting count shows at once instead of after the first tick.
        tvTime?.text = getShowTime(mTimeCount)
        // The runnable is created on each start. It counts on the timer thread, hands the text update to
        // the main thread, and reposts itself every 1000 ms.
        if (mTimeRunnable == null) {
            mTimeRunnable = Runnable {
                mTimeCount++

                uiHandler?.post {tvTime?.text = getShowTime(mTimeCount)}
                // The tick reposts itself through the field, so setting the field to null stops
                // further scheduling.
                mTimeHandler!!.postDelayed(mTimeRunnable, 1000)
            }
        }
        mTimeHandler!!.postDelayed(mTimeRunnable, 1000)
    }

    private fun handleCallType(userId: String, type: Int) {
        // The token is read from preferences under "AI_CAR_TOKEN" with a default of "". The
        // request runs on the io scheduler and the result is handled on the main thread.
        IdeaApi.getAiCarService().stateChangeCallback(SpUtils.getString(UiUtils.getContext(),"AI_CAR_TOKEN",""), CallerState(userId, type, callType)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response != null && response.code == 200) {
                        ToastUtils.success("语音通话结束成功")
                        EventBus.getDefault().post(CoachCallDone("CoachCallDone"))
                        // Stopping the service triggers onDestroy, which removes the floating
                        // window. On failure the service keeps running so the user can tap again.
                        stopSelf()
                    } else {
                        ToastUtils.success("语音通话结束失败，请重试")
                    }
                }, { ToastUtils.success("语音通话结束失败，请重试") })
    }
    private fun doneCallState(userId: String?) {
        IdeaApi.getAiCarService().stateChangeCallback(SpUtils.getString(UiUtils.getContext(),"AI_CAR_TOKEN",""), CallerState(userId, 2, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ r ->
                    if (r != null && r.code == 200) {
                        ToastUtils.success("语音通话工单确认完成")
                        // This posts AiOrderDone instead of CoachCallDone, then stops the service
                        // the same way.
                        EventBus.getDefault().post(AiOrderDone("AiOrderDone"))
                        stopSelf()
                    } else {
                        ToastUtils.success("语音通话工单确认失败，请重试")
                    }
                }, { ToastUtils.success("语音通话工单确认失败，请重试") })
    }
}
