/*
 * Shows the coach's points tasks in a list and opens a task's destination when it is tapped. mList
 * is the list shared with TaskAdapter: getData runs in the activity's MainScope through doRequest,
 * clears mList, refills it from the server and then notifies the adapter. Tapping an item that has
 * a route copies its fields into a MenuInfo and passes it, with the login data, to JumpUtil.
 * onDestroy cancels the scope, and onResume reloads the list each time the screen returns to the
 * front.
 */
package com.bribeno.coach.ui.me

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bribeno.coach.R
import com.bribeno.coach.adapter.TaskAdapter
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.bean.IntegralTask
import com.bribeno.coach.bean.MenuInfo
import com.bribeno.coach.manage.Infos
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.router.JumpUtil
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.utils.getMyResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * 积分任务
 */
class TaskActivity : BaseActivity(), CoroutineScope by MainScope() {

    override fun getLayoutId(): Int {
        return R.layout.activity_task
    }

    override fun onDestroy() {
        // Cancels the MainScope, so a getData request still in flight does not update views after
        // the activity is destroyed.
        cancel()
        super.onDestroy()
    }

    /**
     * TaskAdapter holds this same instance, so it is refilled in place and never reassigned.
     */
    val mList = arrayListOf<IntegralTask>()

    override fun init(savedInstanceState: Bundle?) {
        setContentView("积分任务",true)
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.rvList).adapter = TaskAdapter(this,mList).apply {

            setOnItemClickListener { _, _, itemData, _ ->
                if (itemData.route != null){
                        val data = MenuInfo().apply {
                            flag = itemData.flag
                            host = itemData.host
                            menuIcon = itemData.menuIcon
                            menuId = itemData.menuId
                            menuName = itemData.menuName
                            mobId = itemData.mobId
                            module = itemData.module
                            route = itemData.route
                            url = itemData.url
                        }
                       val login = Infos.parserLoginData()
                       JumpUtil.jumpToRouter(this@TaskActivity,login,data)
                }
            }

        }
        getData()
    }

    /**
     * 获取积分任务
     */
    private fun getData(){
        doRequest(this){
            val result = IdeaApi.getCoachApiServiceByCoroutines().getIntegralTask().getMyResult()

            mList.apply {
                clear()
                // A null result leaves the list empty instead of keeping old tasks.
                addAll(result ?: arrayListOf())
            }
            // Notifies the adapter after refilling, because mList was changed in place.
            findViewById<RecyclerView>(R.id.rvList).adapter?.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        getData()
        super.onResume()
    }
}
