/*
 * Shows a confirmation screen for a finished voice-call service. It fills student details from the
 * serialized CallerInfoResult and userId extras, and runs a one-second elapsed-time counter that
 * starts from the mTimeCount extra. The counter runs on a private HandlerThread: its Runnable
 * reposts itself and sends each label update back to the UI thread, and onDestroy stops it and
 * quits that thread. Confirming sends a state change through IdeaApi. A code-200 reply or an
 * AiOrderDone event from EventBus closes this screen and opens the service-success web page.
 */
package com.bribeno.coach.ui.trtc.media

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.base.BasicAiResponse
import com.bribeno.coach.bean.repo.CallerInfoResult
import com.bribeno.coach.bean.repo.CallerState
import com.bribeno.coach.event.AiOrderDone
import com.bribeno.coach.net.CommonAiObserver
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.ui.index.AiH5Activity
import com.bribeno.coach.ui.trtc.media.common.RoundCornerImageView
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.ToastUtils
import com.bribeno.coach.utils.UiUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AiDoneActivity : BaseActivity(), CoroutineScope by MainScope() {
    override fun getLayoutId(): Int {
        return R.layout.activity_ai_done
    }

    override fun init(savedInstanceState: Bundle?) {
        // Registered first so aiOrderDone can receive events for the whole life of the screen;
        // onDestroy undoes it.
        EventBus.getDefault().register(this)
        setStatusColor(R.color.white)
        setContentView("语音通话确认", true)
        setTopTitleColor(R.color.white)
        // Started before the extras check, so the counter runs even when info or userId is missing
        // and the rest of the screen stays unfilled.
        initTimeOut()

        // Both extras must be present; otherwise no details are shown and neither button gets a
        // click listener.
        if (intent.getSerializableExtra("info") != null && intent.getStringExtra("userId") != null) {
            val info =
                intent.getSerializableExtra("info") as CallerInfoResult
            val userId =
                intent.getStringExtra("userId") as String
            Glide.with(this)
                .load(info.userLogoUrl)
                .error(R.mipmap.ai_avatar)
                .placeholder(R.mipmap.ai_avatar)
                .into(findViewById<RoundCornerImageView>(R.id.img_head))
            // A filled field gets a trailing line break; an empty or null one shows a placeholder
            // label instead.
            findViewById<TextView>(R.id.tv_name).text =
                (if (!info.trueName.isNullOrEmpty()) "学员:" + info.trueName + "\n" else "学员:无")
            findViewById<TextView>(R.id.tv_phone).text =
                (if (!info.mobileNo.isNullOrEmpty()) "手机号:" + info.mobileNo + "\n" else "手机号:无")
            findViewById<TextView>(R.id.tv_courseName).text =
                if (!info.studyProgress.isNullOrEmpty()) info.studyProgress + "\n" else "无"
            findViewById<TextView>(R.id.tv_thisCourse).text =
                if (!info.appointPhase.isNullOrEmpty()) info.appointPhase + "\n" else "无"
            findViewById<TextView>(R.id.tv_carNo).text =
                if (!info.carCode.isNullOrEmpty()) info.carCode + "\n" else "无"

            findViewById<TextView>(R.id.orderDone).setOnClickListener {
                doneCallState(userId)
            }
            findViewById<TextView>(R.id.viewReport).setOnClickListener {
                // Hands the elapsed count at click time to TRTCAudioCallActivity.callService,
                // along with the caller's training place and user id.
                TRTCAudioCallActivity.callService(
                    UiUtils.getContext(),
                    info.trainingPlaceId,
                    info.userId,
                    mTimeCount,
                    1
                )
            }
        }
    }

    /**
     * Elapsed seconds; the timer thread increments it, and the UI thread reads it in the label
     * update and the viewReport click.
     */
    private var mTimeCount: Int = 0
    private var mTimeHandler: Handler? = null
    private var mTimeHandlerThread: HandlerThread? = null
    private var mTimeRunnable: Runnable? = null

    private fun initTimeOut() {
        // A dedicated looper keeps the one-second ticks off the main thread; only the TextView
        // write moves back through runOnUiThread.
        mTimeHandlerThread = HandlerThread("time-count-thread")
        mTimeHandlerThread?.start()
        mTimeHandler = Handler(mTimeHandlerThread!!.looper)
        // Starts from the count passed in, defaulting to 0; for 3661 the first label is formatted
        // from 1, 1, 1.
        mTimeCount = intent.getIntExtra("mTimeCount", 0)
        findViewById<TextView>(R.id.tv_call_time).text = "服务中:" + getShowTime(mTimeCount)+"秒"
        // The null check keeps a single Runnable instance, so removeCallbacks in stopTimeCount
        // matches the one that was posted.
        if (mTimeRunnable == null) {
            mTimeRunnable = Runnable {
                mTimeCount++
                this.runOnUiThread {
                    findViewById<TextView>(R.id.tv_call_time).text = "服务中:" + getShowTime(
                        mTimeCount
                    )+"秒"
                }

                // Rescheduling itself keeps the tick going once per second until its callbacks are
                // removed.
                mTimeHandler!!.postDelayed(mTimeRunnable, 1000)
            }
        }

        mTimeHandler!!.postDelayed(mTimeRunnable, 1000)
    }

    override fun onDestroy() {
        // Pending ticks are removed before the looper quits, and the EventBus registration from
        // init is undone last.
        stopTimeCount()
        mTimeHandlerThread?.quit()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun stopTimeCount() {
        mTimeHandler?.removeCallbacks(mTimeRunnable)
        mTimeRunnable = null
    }

    /**
     * Arguments are hours, minutes within the hour and seconds. For example, 125 gives 0, 2, 5.
     */
    private fun getShowTime(count: Int): String {
        // Hours do not wrap at 24: 90000 seconds gives 25, 0, 0.
        return getString(
            R.string.trtccalling_called_time_format,
            count / 60 / 60,
            count / 60 % 60,
            count % 60
        )
    }

    private fun doneCallState(userId: String) {
        // Sends the state change with the token stored under AI_CAR_TOKEN, or an empty string when
        // none is stored; the request runs on the IO scheduler and the reply is handled on the
        // main thread.
        IdeaApi.getAiCarService().stateChangeCallback(
            SpUtils.getString(UiUtils.getContext(), "AI_CAR_TOKEN", ""),
            CallerState(userId, 2, 1)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonAiObserver<BasicAiResponse<Any>>(this@AiDoneActivity, false, true) {
                override fun onSuccess(response: BasicAiResponse<Any>?) {
                    // Only a non-null response with code 200 counts as done; the screen then
                    // closes and the success page opens under the path from
                    // TRTCAudioCallActivity.getVersion().
                    if (response != null && response.code != null && response.code == 200) {
                        ToastUtils.success("语音通话工单确认完成")
                        finish()
                        AiH5Activity.startActivity(
                            this@AiDoneActivity,
                            TRTCAudioCallActivity.getVersion() + "coach/serviceSuccess",
                            "服务成功"
                        )
                    } else {
                        // A non-200 reply leaves the screen open so the user can press confirm
                        // again.
                        ToastUtils.success("语音通话工单确认失败，请重试")
                    }

                }

                // Unlike a non-200 reply, error responses and transport failures both close this
                // screen after the base observer has handled them.
                override fun onErrorCustom(response: BasicAiResponse<Any>?) {
                    super.onErrorCustom(response)
                    ToastUtils.success("语音通话工单确认失败")
                    finish()

                }

                override fun onFail(e: Throwable?) {
                    super.onFail(e)
                    finish()
                    ToastUtils.success("语音通话工单确认失败，请重试")
                }
            })

    }

    /**
     * Runs on the main thread; only a msg equal to AiOrderDone closes the screen and opens the
     * success page, just as a confirmed order does, and other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun aiOrderDone(event: AiOrderDone) {
        if (event.msg == "AiOrderDone") {
            finish()
            AiH5Activity.startActivity(
                this,
                TRTCAudioCallActivity.getVersion() + "coach/serviceSuccess",
                "服务成功"
            )

        }
    }
}
