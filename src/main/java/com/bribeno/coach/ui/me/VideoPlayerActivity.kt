/*
 * Shows one coach video. The id from the launching intent is sent, with the stored student token,
 * to the coach-video-info request. The reply fills the title, the click count, the like count and
 * a two-column grid of other videos, and its vid and play auth start the Aliyun player. Tapping a
 * grid item repeats the same request for that item's id, so the page reloads in place. The grid's
 * adapter and initInfo share the mOtherVideo list. Portrait orientation changes resize the video
 * container, and pause, resume, stop and destroy are passed on to the player view.
 */
package com.bribeno.coach.ui.me

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Environment
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.vodplayer.media.AliyunLocalSource
import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.aliyun.vodplayerview.widget.AliyunScreenMode
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.bribeno.coach.R
import com.bribeno.coach.adapter.CoachVideoListAdapter
import com.bribeno.coach.bean.CoachVideoBean
import com.bribeno.coach.bean.CoachVideoInfoBean
import com.bribeno.coach.net.ApiServiceExtend
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.StatusBarUtil
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.utils.getDp
import com.bribeno.coach.utils.getMyResult
import com.bribeno.coach.utils.onClick

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Delegating to MainScope makes the activity a coroutine scope on the main dispatcher, and
 * onDestroy cancels that scope.
 */
class VideoPlayerActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    val TAG = "VideoPlayerActivity"

    val api: ApiServiceExtend = IdeaApi.getStuApiServiceByCoroutines()

    /**
     * This list is handed by reference to the grid adapter, and initInfo clears and refills this
     * same instance before notifying the adapter, so it must not be replaced by a new list.
     */
    private val mOtherVideo: ArrayList<CoachVideoBean> = arrayListOf()

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTranslucentStatus(this)
        setContentView(R.layout.activity_video_player)
        initAliYunPlayerView()

        findViewById<CardView>(R.id.cvBack).onClick {
            onBackPressed()
        }
        findViewById<RecyclerView>(R.id.rvOther).apply {
            layoutManager = GridLayoutManager(this@VideoPlayerActivity, 2)
        }
        findViewById<RecyclerView>(R.id.rvOther).apply {
            adapter = CoachVideoListAdapter(this@VideoPlayerActivity, mOtherVideo).apply {
                // Tapping another video refetches its info by id and replaces the title, the
                // counts, the grid and the playing video.
                setOnItemClickListener { _, _, data, _ ->
                    getVideoInfo(data.id)
                }
            }
        }

        findViewById<AliyunVodPlayerView>(R.id.videoView).apply {
            // Only portrait callbacks change the layout: full-screen mode lets flVideo fill its
            // parent, and any other mode fixes it at 300 dp. The cast requires flVideo's parent to
            // be a LinearLayout.
            setOrientationChangeListener { isPortrait: Boolean, screenMode: AliyunScreenMode? ->
                if (isPortrait) {
                    // 切换窗口时修改布局
                    val params = this@VideoPlayerActivity.findViewById<FrameLayout>(R.id.flVideo).layoutParams as LinearLayout.LayoutParams
                    if (screenMode == AliyunScreenMode.Full) {
                        params.height = LinearLayout.LayoutParams.MATCH_PARENT
                    } else {
                        params.height = getDp(300).toInt()
                    }
                    // Reassigning the params is what makes the new height take effect.
                    this@VideoPlayerActivity.findViewById<FrameLayout>(R.id.flVideo).layoutParams = params
                }
            }
        }
        // A missing extra becomes an empty id, which is still sent.
        getVideoInfo(intent.getStringExtra("id") ?: "")
    }

    private fun getVideoInfo(id: String) {
        doRequest {
            // The token is reread on every request, so a changed login takes effect on the next
            // tap.
            val token = SpUtils.getString(this@VideoPlayerActivity, "STU_TOKEN", "")
            val response = api.getCoachVideoInfo(token, id)
            // info may be null, and then initInfo leaves the views unchanged while playAuth still
            // runs with empty vid and auth.
            val info: CoachVideoInfoBean? = getMyResult(response)
            initInfo(info)
            //播放
            playAuth(info?.vid ?: "", info?.playAuth ?: "")
        }
    }

    private fun initInfo(info: CoachVideoInfoBean?) {
        info?.let {
            findViewById<TextView>(R.id.tvTitle).text = it.name
            findViewById<TextView>(R.id.tvClickRate).text = it.clickRate.toString()
            findViewById<TextView>(R.id.tvLikeNum).text = it.likeNum.toString()
            mOtherVideo.apply {
                clear()
                addAll(it.otherVideo)
            }
            findViewById<RecyclerView>(R.id.rvOther).adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 本地播放器初始化配置
     */
    @SuppressLint("SdCardPath")
    private fun initAliYunPlayerView() {
        //保持常亮
        findViewById<AliyunVodPlayerView>(R.id.videoView).setKeepScreenOn(true)
        //设置加载缓存diam路径
        val path = Environment.getExternalStorageDirectory().absolutePath + "/test_save_cache"
        findViewById<AliyunVodPlayerView>(R.id.videoView).setPlayingCache(false, path, 60 * 60 /*时长, s */, 300 /*大小，M*/)
        //设置主题
        findViewById<AliyunVodPlayerView>(R.id.videoView).setTheme(AliyunVodPlayerView.Theme.Green)
        //是否显示片名
        findViewById<AliyunVodPlayerView>(R.id.videoView).setTitleBarCanShow(false)
        //native日志
        findViewById<AliyunVodPlayerView>(R.id.videoView).enableNativeLog()
    }

    /**
     * 播放本地地址
     */
    private fun playLocalSource(url: String, title: String) {
        // 创建地址源
        val source = AliyunLocalSource.AliyunLocalSourceBuilder().apply {
            this.setSource(url)
            this.setTitle(title)
        }.build()
        // 设置地址源
        findViewById<AliyunVodPlayerView>(R.id.videoView).setLocalSource(source)
    }

    /**
     * 播放阿里云视频
     */
    private fun playAuth(vid: String, playAuth: String) {
        val alyPlayAuth = AliyunPlayAuth.AliyunPlayAuthBuilder().apply {
            this.setVid(vid)
            this.setPlayAuth(playAuth)
            // The quality is fixed at "LD" for every video.
            this.setQuality("LD")
        }.build()
        findViewById<AliyunVodPlayerView>(R.id.videoView).setAuthInfo(alyPlayAuth)
    }

    override fun onPause() {
        super.onPause()
        findViewById<AliyunVodPlayerView>(R.id.videoView).pause()

    }

    override fun onDestroy() {
        // Cancels every coroutine started in this activity's MainScope before the activity and
        // player are torn down.
        cancel()
        super.onDestroy()
        findViewById<AliyunVodPlayerView>(R.id.videoView).onDestroy()
    }

    override fun onResume() {
        super.onResume()
        findViewById<AliyunVodPlayerView>(R.id.videoView).onResume()
    }

    override fun onStop() {
        super.onStop()
        findViewById<AliyunVodPlayerView>(R.id.videoView).onStop()
    }
}
