/*
 * Shows one page of a points ranking inside a pager and loads further pages as the user pulls up.
 * The host passes the first page and its query time through setData. Later pages come from
 * getData, which reuses the fragment's type and that time and appends rows to mList, the same list
 * the adapter draws from. The fragment registers with EventBus in onCreateView to receive
 * scroll-to-top events, and onDestroy unregisters it and cancels its coroutine scope. setData
 * touches the lateinit views, so it works only after onCreateView has run.
 */
package com.bribeno.coach.ui.me

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bribeno.coach.R
import com.bribeno.coach.adapter.IntegralRankAdapter
import com.bribeno.coach.bean.IntegralRankBean
import com.bribeno.coach.bean.paramter.IntegralRankParam
import com.bribeno.coach.event.ScrollTopEvent
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.utils.endRequest
import com.bribeno.coach.utils.getMyResult
import com.bribeno.coach.widget.AutoHeightViewPager
import com.bribeno.coach.widget.MyRefreshLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.text.SimpleDateFormat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IntegralFragment(val viewPager: AutoHeightViewPager? = null) : Fragment(), CoroutineScope by MainScope() {

    /**
     * The adapter built in initRecyclerView holds this same instance, so every change shows only
     * after notifyDataSetChanged; the list is cleared and appended to but never reassigned.
     */
    val mList = ArrayList<IntegralRankBean.Rank>()

    /**
     * Millisecond time from setData, formatted into every load-more request so later pages are
     * queried for the same moment as the first.
     */
    var time: Long = 0
    /**
     * Sent as the request type; in setData a value of 1 picks the school-wide wording for the hint
     * and any other value picks the area wording.
     */
    var type: Int = 0
    var pageNum: Int = 1
    /**
     * Set only from a successful load-more response, so it stays 0 until the first one returns.
     */
    var pageCount: Int = 0
    lateinit var rvList: RecyclerView
    lateinit var nothing: LinearLayout
    lateinit var slRefresh: SmartRefreshLayout
    lateinit var tvHint: TextView
    lateinit var tvRank: TextView
    lateinit var myRefreshLayout: MyRefreshLayout

    companion object {
        const val TYPE = "TYPE"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no arguments, type falls back to 0.
        type = arguments?.getInt(TYPE) ?: 0
        val rootView = inflater.inflate(R.layout.fragment_integral, container, false)
        rvList = rootView.findViewById(R.id.rv_list)
        nothing = rootView.findViewById(R.id.layout_nothing)
        slRefresh = rootView.findViewById(R.id.slRefresh)
        tvHint = rootView.findViewById(R.id.tvHint)
        tvRank = rootView.findViewById(R.id.tvRank)
        // Only pull-up loading is enabled, because the first page arrives through setData rather
        // than a pull-down refresh.
        slRefresh.setEnableLoadMore(true)
        slRefresh.setEnableRefresh(false)
        slRefresh.setOnLoadMoreListener { getData() }
        // The type argument doubles as a 1-based pager index, so type 1 registers this view at
        // position 0 and type 2 at position 1. A fragment the system restores has no viewPager
        // and finds it as its container.
        (viewPager ?: container as AutoHeightViewPager).setObjectForPosition(rootView, type - 1)
        // The footer is kept in a field so getData can change its text; activity!! throws if the
        // fragment is not attached.
        myRefreshLayout = MyRefreshLayout(activity!!)
        slRefresh.setRefreshFooter(myRefreshLayout)
        initRecyclerView()
        EventBus.getDefault().register(this)
        return rootView
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Cancels the MainScope this fragment delegates to, ending any coroutines still running in
        // it.
        cancel()
        super.onDestroy()
    }

    /**
     * Replaces the list with a first page. A null data gives an empty list, a score of 0 and a
     * rank of 0, and shows the empty view. For example, type 1 with sumTaskScore 120 puts 120 and
     * the school-wide wording into the hint.
     */
    fun setData(time: Long, data: IntegralRankBean?) {
        pageNum = 1
        this.time = time
        mList.clear()
        mList.addAll(data?.rank ?: emptyList())
        tvHint.text =
            "本月获得积分 ${data?.mine?.sumTaskScore ?: 0}分 暂排${if (type == 1) "全校" else "片区"}第"
        tvRank.text = (data?.mine?.displayID ?: 0).toString()
        rvList.adapter?.notifyDataSetChanged()
        if (mList.size == 0) {
            nothing.visibility = View.VISIBLE
        } else {
            nothing.visibility = View.GONE
        }
    }

    private fun getData() {
        // setData resets pageNum to 1, so the first load-more after it asks for page 2. pageNum
        // advances only once that request succeeds.
        val page = pageNum + 1
        // The footer text is chosen from the state before this request. With pageCount still 0,
        // the first text is picked.
        myRefreshLayout.setLoadMoreText(
            if (pageCount <= mList.size) {
                "已经是底线了"
            } else {
                "信息已更新"
            }
        )
        doRequest(this@IntegralFragment, activity) {
            val result =
                IdeaApi.getCoachApiServiceByCoroutines().getIntegralRank(
                    IntegralRankParam(
                        type,
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time),
                        page
                    )
                )
            val data = getMyResult(result)
            pageNum = page
            pageCount = data?.page?.pageCount ?: 0
            // Rows are appended, so earlier pages stay in the list.
            mList.addAll(data?.rank ?: emptyList())
            slRefresh.endRequest()
            if (mList.size == 0) {
                nothing.visibility = View.VISIBLE
            } else {
                nothing.visibility = View.GONE
            }
            rvList.adapter?.notifyDataSetChanged()
        }
    }

    private fun initRecyclerView() {
        rvList.layoutManager = LinearLayoutManager(activity)
        rvList.adapter = IntegralRankAdapter(activity!!, mList)
    }

    /**
     * MAIN thread mode runs the scroll on the main thread whichever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun scrollTop(event: ScrollTopEvent) {
        rvList.smoothScrollToPosition(0)
    }
}
