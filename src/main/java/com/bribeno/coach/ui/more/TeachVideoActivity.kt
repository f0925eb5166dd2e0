/*
 * Shows a two-column grid of marketing videos fetched from the student API, with pull-to-refresh
 * and an empty-state view. The list is fetched on every onStart, on pull-to-refresh, and whenever
 * a VideoEvent with refresh set arrives. Each fetch runs as a coroutine on the activity's
 * MainScope, which onDestroy cancels along with the EventBus unregistration. The adapter shares
 * mList, so every change edits that list in place and then calls notifyDataSetChanged. Tapping a
 * video asks for the microphone permission and opens the detail route only when it is granted.
 */
package com.bribeno.coach.ui.more

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bribeno.coach.R
import com.bribeno.coach.adapter.TeachVideoAdapter
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.base.OnRecyclerViewItemClickListener
import com.bribeno.coach.bean.repo.CmsCoachGetMarketingVideoParamDTO
import com.bribeno.coach.bean.repo.CmsCoachGetMarketingVideoResultDTO
import com.bribeno.coach.event.VideoEvent
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.router.RouterPath
import com.bribeno.coach.utils.AppUtil
import com.bribeno.coach.utils.PermissionsListener
import com.bribeno.coach.utils.PermissionsUtil
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.ToastUtils
import com.bribeno.coach.utils.endRequest
import com.bribeno.coach.utils.getMyResult
import com.bribeno.coach.widget.LoadDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tbruyelle.rxpermissions2.Permission
import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 营销视频列表
 */
@Route(path = RouterPath.TEACHVIDEO_ACTIVITY)
class TeachVideoActivity : BaseActivity(),CoroutineScope by MainScope() {

    /**
     * TeachVideoAdapter gets this list by reference, and the list is never reassigned, only
     * cleared and refilled, so the adapter always draws its current contents.
     */
    private val mList = mutableListOf<CmsCoachGetMarketingVideoResultDTO.CmsCoachGetMarketingVideoListDTO>()

    override fun getLayoutId(): Int = R.layout.activity_teach_video

    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        setContentView("营销视频管理",true)
        initRecycler()
        // getVideoList dismisses this dialog on both its response path and its exception path.
        LoadDialog.show(this,"加载中...")
    }

    private fun initRecycler(){
        // The span count of 2 lays the videos out in two columns.
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = GridLayoutManager(this,2)
        val adapter = TeachVideoAdapter(this, mList,true)
        adapter.mOnItemClickListener = object : OnRecyclerViewItemClickListener<CmsCoachGetMarketingVideoResultDTO.CmsCoachGetMarketingVideoListDTO> {
            override fun onItemClick(view: View, viewType: Int, data: CmsCoachGetMarketingVideoResultDTO.CmsCoachGetMarketingVideoListDTO, position: Int) {
                // The permission is requested again on every tap. Navigation happens only in
                // onGranted, which passes the tapped item as a Serializable under the key "data".
                PermissionsUtil.from(this@TeachVideoActivity)
                        .setListener(object : PermissionsListener {
                            override fun onGranted(permission: Permission) {
                                ARouter.getInstance().build("/native/teachVideoDetail")
                                        .withSerializable("data",data)
                                        .navigation(this@TeachVideoActivity)
                            }

                            override fun onDeniedWithoutAskNeverAgain(permission: Permission) {
                                ToastUtils.warning("为正常使用完整功能，请同意相关权限")
                            }

                            // This branch covers a permanent denial, which a new request cannot
                            // fix, so the user is sent toward the system settings instead.
                            override fun onDeniedWithAskNeverAgain(permission: Permission) {
                                AppUtil.showGoToSettings(this@TeachVideoActivity,"当前应用缺少麦克风权限，请去设置界面打开，打开之后按两次返回键可回到该应用哦")
                            }
                        })
                        .request(Manifest.permission.RECORD_AUDIO)
            }
        }
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // Because of the safe call, the refresh listener is skipped if the layout has no sRefresh
        // view.
        findViewById<SmartRefreshLayout>(R.id.sRefresh)?.run{
            setEnableRefresh(true)
            setEnableLoadMore(false)
            // The listener empties the grid and hides the empty-state view before fetching, so
            // stale items are not left on screen. A failed fetch then shows noResource again.
            this.setOnRefreshListener {
                this@TeachVideoActivity.findViewById<RecyclerView>(R.id.rv_list).visibility = View.VISIBLE
                this@TeachVideoActivity.findViewById<View>(R.id.noResource).visibility = View.GONE
                mList.clear()
                this@TeachVideoActivity.findViewById<RecyclerView>(R.id.rv_list).adapter?.notifyDataSetChanged()
                getVideoList()
            }
        }
    }

    override fun onStart() {
        // This runs on every onStart, so coming back from the detail screen reloads the list. Each
        // call launches a new coroutine, and an earlier fetch still in flight is not cancelled.
        getVideoList()
        super.onStart()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Cancelling the scope stops any fetch still running, so it cannot touch views after
        // destruction.
        cancel()
        super.onDestroy()
    }

    private fun getVideoList(): Job = launch {
        try {
            // The request asks for page 1 with a size of 200, using two empty lists and an empty
            // string. The token comes from the shared-preferences key "STU_TOKEN" and defaults to
            // an empty string.
            val result = IdeaApi.getStuApiServiceByCoroutines().getCoachMarketingVideos(
                    SpUtils.getString(this@TeachVideoActivity, "STU_TOKEN", ""),
                    CmsCoachGetMarketingVideoParamDTO(
                        mutableListOf(),
                        mutableListOf(),
                        "",
                        1,
                        200
                    )
            )
            LoadDialog.dismiss(this@TeachVideoActivity)
            // The refresh animation ends before the code is checked, so it stops whatever the
            // response code is.
            findViewById<SmartRefreshLayout>(R.id.sRefresh)?.endRequest()
            when {
                // Only this comparison trims the code. The "-1" check below compares it exactly.
                result.code.trim() == "200" -> {
                    // Null records show the empty state. A non-null but empty list keeps the grid
                    // visible with no items and noResource hidden.
                    if (result.result?.records != null) {
                        findViewById<RecyclerView>(R.id.rv_list).visibility = View.VISIBLE
                        findViewById<View>(R.id.noResource).visibility = View.GONE
                        mList.clear()
                        mList.addAll(result.result?.records!!)
                        findViewById<RecyclerView>(R.id.rv_list).adapter?.notifyDataSetChanged()
                    } else {
                        findViewById<RecyclerView>(R.id.rv_list).visibility = View.GONE
                        findViewById<View>(R.id.noResource).visibility = View.VISIBLE
                    }
                }
                // A "-1" code is an expired login, which signs the user out. Any other non-200 code
                // leaves the list and views as they were.
                result.code == "-1" -> result.getMyResult()
            }
        }catch (e : Exception){
            e.printStackTrace()
            findViewById<SmartRefreshLayout>(R.id.sRefresh)?.endRequest()
            LoadDialog.dismiss(this@TeachVideoActivity)
            ToastUtils.normal("网络出错")
            findViewById<RecyclerView>(R.id.rv_list).visibility = View.GONE
            findViewById<View>(R.id.noResource).visibility = View.VISIBLE
        }
    }

    /**
     * Null events, and events whose refresh flag is false, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshAdapter(event : VideoEvent?){
        if(event != null && event.refresh){
            getVideoList()
        }
    }
}
