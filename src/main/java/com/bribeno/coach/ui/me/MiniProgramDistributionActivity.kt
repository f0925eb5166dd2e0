/*
 * Shows a distribution screen with a back button, a button that opens the WeChat mini program, a
 * QR-code image and a list of enrollment records grouped by month. Tapping the QR code opens a
 * bottom sheet that can save the image at url to the gallery or show it enlarged. initData fills
 * the list once from fixed values, so it does not change while the screen is open. Pull-to-refresh
 * loads nothing: it swaps the QR code for an overlay and ends the refresh at once.
 */
package com.bribeno.coach.ui.me

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.bean.repo.EnrollData
import com.bribeno.coach.bean.repo.EnrollStudent
import com.bribeno.coach.ui.enroll.adapter.DownPictureTool
import com.bribeno.coach.ui.me.adapter.MiniEnrollDataAdapter
import com.bribeno.coach.utils.StatusBarUtil
import com.bribeno.coach.utils.WeChatShareUtil
import com.bribeno.coach.utils.onClick
import com.bribeno.coach.widget.dialog.LoopPicsDialog
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext

//迷你小程序界面
class MiniProgramDistributionActivity : BaseActivity(), CoroutineScope {

    /**
     * Null until initData assigns a new list, which is then handed to the adapter.
     */
    private var enrollData: MutableList<EnrollData>? = null
    /**
     * Backs coroutineContext, so coroutines launched through this activity as a CoroutineScope run
     * on the main dispatcher of this scope.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    val TAG = "MiniProgramDistributionActivity"

    override fun getLayoutId() = R.layout.activity_mini_program_distribution

    /**
     * The one image that the bottom sheet both saves and enlarges.
     */
    val url =
        "http://203.0.113.4/recruit/images/material/u85.jpeg"

    override fun init(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true)

        findViewById<LinearLayout>(R.id.ll_back).onClick {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_right).onClick {
            //跳转小程序
            WeChatShareUtil.WxjumpToMiniProgram(this)
        }
        //保存小程序码
        findViewById<ImageView>(R.id.miniQRCode).setOnClickListener { showBottomDialog() }
        // Runs once per init, so the list is built a single time and refresh does not rebuild it.
        initData()

        findViewById<SmartRefreshLayout>(R.id.slRefresh).apply {
            //支持下拉刷新
            setEnableRefresh(true)
            //不支持上拉加载
            setEnableLoadMore(false)
//            设置Footer数据加载完成后，是否自动再次触发加载更多事件
            setEnableAutoLoadMore(false)
            //设置下拉监听
            setOnRefreshListener {
                //隐藏小程序码，并显示遮罩图
                this@MiniProgramDistributionActivity.findViewById<ImageView>(R.id.miniQRCode).visibility = View.GONE
                // The overlay takes the QR code's place, so the tap that opens the bottom sheet is
                // no longer reachable.
                this@MiniProgramDistributionActivity.findViewById<LinearLayout>(R.id.forbidQRCode).visibility = View.VISIBLE
                // No request is made, so the refresh indicator is closed right after the views are
                // swapped.
                finishRefresh()
            }
        }
    }

    private fun initData() {
        // This single instance fills every slot below, so all 24 rows point to the same object.
        val item = EnrollStudent("2020.03.08", "张三", "16612341234", "GT班", 6666)
        enrollData = arrayListOf()
        enrollData?.apply {
            // Adding at 0, 1 and 2 to an empty list is the same as appending; each group's count
            // of 8 matches its eight entries.
            add(0, EnrollData("2020年3月份", 8, mutableListOf(item, item, item, item, item, item, item, item)))
            add(1, EnrollData("2020年3月份", 8, mutableListOf(item, item, item, item, item, item, item, item)))
            add(2, EnrollData("2020年3月份", 8, mutableListOf(item, item, item, item, item, item, item, item)))
        }
        findViewById<RecyclerView>(R.id.mini_distribute_data_recycler).apply {
            layoutManager = LinearLayoutManager(this@MiniProgramDistributionActivity)
            adapter = MiniEnrollDataAdapter(
                R.layout.item_mini_enroll_data,
                enrollData!!
            )
        }
    }


    /**
     * 显示底部弹窗
     */
    private fun showBottomDialog() {
        val dialog = Dialog(this, R.style.DialogTheme)
        val view = View.inflate(this,
            R.layout.dialog_handle_pic, null)
        dialog.setContentView(view)
        // The !! throws if the dialog has no window.
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.main_menu_animStyle)
        // Full width and content height, applied after setContentView, make the bottom-anchored
        // sheet span the screen.
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
        dialog.findViewById<View>(R.id.tv_download_pic).setOnClickListener {
            // The sheet closes first; the save then runs with the activity as context.
            dialog.dismiss()
            /** 保存图片到相册 */
            DownPictureTool.saveImgToGalleryWithToast(this, url)
        }
        dialog.findViewById<View>(R.id.tv_zoom_pic).setOnClickListener {
            val l: MutableList<String> = mutableListOf(url)
            // A one-element list with start index 0 shows just this image; the sheet is dismissed
            // after the viewer opens.
            val loopPicsDialog = LoopPicsDialog(this, l, 0)
            loopPicsDialog.show()
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }
    }

}
