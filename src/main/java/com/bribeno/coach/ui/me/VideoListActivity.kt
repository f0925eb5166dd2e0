/*
 * Shows the coach's uploaded videos in a two-column grid and lets the user add, play or delete
 * them. The grid data lives in one list, which the refresh logic clears and refills. Every adapter
 * built for the grid reads that same list. An edit toggle switches the adapter into delete mode,
 * in which taps open a delete confirmation instead of the player. The list is reloaded on every
 * resume and on pull-to-refresh.
 */
package com.bribeno.coach.ui.me

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bribeno.coach.R
import com.bribeno.coach.adapter.CoachVideoListAdapter
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.bean.CoachVideoBean
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.StatusBarUtil
import com.bribeno.coach.utils.ToastUtils
import com.bribeno.coach.utils.UiUtils
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.utils.myResult
import com.bribeno.coach.utils.onClick
import com.bribeno.coach.widget.LoadDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_video_list.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * The activity is itself a CoroutineScope backed by MainScope, and onDestroy cancels it.
 */
class VideoListActivity : BaseActivity(), CoroutineScope by MainScope() {

    val TAG = "VideoListActivity"

    /**
     * Every adapter from getAdapter is given this same list, and getListData changes it in place
     * rather than replacing it.
     */
    private val mList = arrayListOf<CoachVideoBean>()

    var api = IdeaApi.getStuApiServiceByCoroutines()

    override fun init(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarMode(this, true, R.color.bg_view)
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true)
        tvEdit.onClick {
            // The cast relies on the adapter having been set by getAdapter, which both init and
            // onResume do.
            val mAdapter = rvList.adapter as CoachVideoListAdapter
            mAdapter.isDeleteMode = !mAdapter.isDeleteMode
            changeMode(mAdapter.isDeleteMode)
        }
        tvAdd.onClick {
            // The cap is nine videos: with 9 in the list a dialog appears, while with 8 the upload
            // screen opens.
            if(mList.size >= 9){
                QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("只能上传9个视频")
                    .addAction("我知道了") { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create(R.style.QMUI_Dialog).show()
            } else {
                startActivity(Intent(this, UploadActivity::class.java))
            }
        }
        ivBack.onClick {
            onBackPressed()
        }
        rvList.layoutManager = GridLayoutManager(this, 2)
        rvList.adapter = getAdapter()
        slRefresh.setEnableRefresh(true)
        // Only pull-to-refresh is enabled, because getListData fetches the whole list in one
        // request.
        slRefresh.setEnableLoadMore(false)
        slRefresh.setOnRefreshListener {
            getListData()
        }
    }

    private fun getAdapter(): CoachVideoListAdapter {
        val mAdapter =
            CoachVideoListAdapter(this, mList)
        // In delete mode a tap is passed to the delete listener registered below, so tapping a
        // card asks to delete it.
        mAdapter.setOnItemClickListener { view, type, data, position ->
            if (mAdapter.isDeleteMode) {
                mAdapter.mOnDeleteItemClickListener?.onDeleteItemClick(data, position)
            } else {
                // Items whose videoStatus equals this literal get an information dialog, and all
                // others open the player with the item's id.
                if (data.videoStatus == "审核中") {
                    QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage("该视频状态为审核中，暂时无法播放")
                        .addAction("知道了") { dialog, _ ->
                            dialog.dismiss()
                        }
                        .create(R.style.QMUI_Dialog).show()
                } else {
                    val intent = Intent(this, VideoPlayerActivity::class.java)
                    intent.putExtra("id", data.id)
                    startActivity(intent)
                }
            }
        }
        mAdapter.setOnDeleteItemClickListener { data, position ->
            val builder = QMUIDialog.MessageDialogBuilder(this)
            builder.setTitle("是否确定删除本条视频?")
                .addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                }
            // The confirm action closes the dialog, shows a loading dialog, deletes on the server,
            // reloads the list and removes the row at the tapped position.
            builder.addAction("确定") { dialog, _ ->
                doRequest(this) {
                    dialog.dismiss()
                    LoadDialog.show(this@VideoListActivity)
                    // The token comes from shared preferences and defaults to an empty string.
                    val token = SpUtils.getString(this@VideoListActivity, "STU_TOKEN", "")
                    val id = data.id
                    val result = api.deleteCoachVideo(token, id)
                    ToastUtils.normal(result.message)
                    result.myResult
                    getListData()
                    LoadDialog.dismiss(this@VideoListActivity)
                    mAdapter.deleteAtIndex(position)
                    ToastUtils.normal("删除成功")
                }
            }.create(R.style.QMUI_Dialog).show()
        }
        return mAdapter
    }

    private fun changeMode(deleteMode: Boolean) {
        if (deleteMode) {
            tvAdd.visibility = View.GONE
            tvEdit.text = "完成"
            tvEdit.setTextColor(UiUtils.getColor(R.color.theme))
        } else {
            tvAdd.visibility = View.VISIBLE
            tvEdit.text = "编辑"
            tvEdit.setTextColor(UiUtils.getColor(R.color.color_main_select))
        }
    }


    override fun onResume() {
        super.onResume()
        // A new adapter is built and the header is reset to normal mode, so returning from another
        // screen always starts outside delete mode.
        rvList.adapter = getAdapter()
        changeMode(false)
        getListData()
    }

    fun getListData() {
        doRequest {
            val token = SpUtils.getString(this@VideoListActivity, "STU_TOKEN", "")
            val homeResultBeanResult = api.getCoachVideo(token)
            mList.clear()
            // A null result is treated as an empty list, which then shows the viewNoting
            // placeholder.
            mList.addAll(homeResultBeanResult.myResult ?: listOf())
            rvList.adapter?.notifyDataSetChanged()
            viewNoting.visibility = if (mList.isEmpty()) View.VISIBLE else View.GONE
            // This ends the refresh indicator started by pull-to-refresh.
            slRefresh.finishRefresh()
        }
    }


    override fun onDestroy() {
        // The scope is cancelled before super.onDestroy so that its coroutines stop with the
        // activity.
        cancel()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_list
    }
}
