/*
 * Lists the user's points redemption records one page at a time. Pull-to-refresh and every
 * onResume clear the rows and reload page 1, while load-more asks for the page after index.
 * getData updates index, the shared list, the adapter and the empty-state view only after a
 * response arrives. On first open both init and onResume call getData.
 */
package com.bribeno.coach.ui.me

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bribeno.coach.R
import com.bribeno.coach.adapter.MyExchangeAdapter
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.bean.PointsRedeemBean
import com.bribeno.coach.bean.paramter.PageParam
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.StatusBarUtil
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.utils.endRequest
import com.bribeno.coach.utils.getMyResult
import com.bribeno.coach.utils.onClick
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_my_exchange.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class MyExchangeActivity : BaseActivity(), CoroutineScope {
    override fun getLayoutId(): Int = R.layout.activity_my_exchange

    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Last page number that loaded successfully; it starts at 1.
     */
    var index = 1
    /**
     * The list handed to the adapter; the code changes it and then calls notifyDataSetChanged.
     */
    val list = ArrayList<PointsRedeemBean>()

    override fun init(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarColor(R.color.bg_view).init()
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true)
        ll_back.onClick {
            onBackPressed()
        }
        tv_right.onClick {
            startActivity(Intent(this, ExchangeActivity::class.java))
        }
        rv_list.layoutManager = LinearLayoutManager(this@MyExchangeActivity, RecyclerView.VERTICAL, false)
        rv_list.adapter = MyExchangeAdapter(this@MyExchangeActivity, list)
        sr_refresh.setOnRefreshListener {
            index = 1
            list.clear()
            // Old rows disappear at once instead of staying until the new response arrives.
            rv_list.adapter?.notifyDataSetChanged()
            getData()
        }
        sr_refresh.setOnLoadMoreListener {
            // getData loads the next page and appends it to the list; the page number advances
            // only once that request succeeds.
            getData(index + 1)
        }
        getData()
    }

    override fun onResume() {
        super.onResume()
        // Coming back to this screen, for example from ExchangeActivity, reloads from page 1.
        index = 1
        list.clear()
        rv_list.adapter?.notifyDataSetChanged()
        getData()
    }

    override fun onDestroy() {
        // Cancels coroutines started in scope before the activity is torn down.
        scope.cancel()
        super.onDestroy()
    }

    /**
     * page defaults to index; e.g. with index 2, load-more asks for 3, and if that fails index
     * stays 2, so the next try asks for 3 again.
     */
    fun getData(page: Int = index) {
        doRequest {
            val result = IdeaApi.getCoachApiServiceByCoroutines().getPointsRedeemDetail(
                PageParam(page)
            ).getMyResult()
            index = page
            // Page 1 replaces the rows; otherwise a null result or detail adds nothing.
            if (page == 1) list.clear()
            list.addAll(result?.detail ?: emptyList())
            rv_list.adapter?.notifyDataSetChanged()
            // The empty-state view follows the whole list, not just this page, so an empty later
            // page keeps earlier rows visible.
            layout_nothing.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            sr_refresh.endRequest()
        }
    }
}
