/*
 * Shows one tab of the points detail list. The base list class asks for pages through getList with
 * a type and a page index. Each answer goes into mList, the same list the adapter was built over,
 * and the whole list is passed to setList. Coroutines run in the fragment's own MainScope, which
 * onDestroy cancels.
 */
package com.bribeno.coach.ui.me

import android.os.Bundle
import android.view.View

import com.bribeno.coach.R
import com.bribeno.coach.adapter.IntegralDetailAdapter
import com.bribeno.coach.base.BaseListFragment
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.MyIntegralDetailBean
import com.bribeno.coach.bean.paramter.MyIntegralDetailParam
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.UiUtils
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.utils.getMyResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class IntegralDetailFragment : BaseListFragment<MyIntegralDetailBean.MyIntegralDetail>(),
    CoroutineScope by MainScope() {
    private val mList = arrayListOf<MyIntegralDetailBean.MyIntegralDetail>()

    override fun getAdapter(): BaseRecycleAdapter<MyIntegralDetailBean.MyIntegralDetail> =
        IntegralDetailAdapter(UiUtils.getContext(), mList)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the base class the recycler, the refresh layout and the container from
        // fragment_integral_detail.
        setView(
            view.findViewById(R.id.rvList),
            view.findViewById(R.id.refreshLayout),
            view.findViewById(R.id.layoutRecyclerView)
        )
    }

    override fun setLayout(): Int {
        return R.layout.fragment_integral_detail
    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    override fun useBaseLayout(): Boolean {
        return false
    }

    override fun getList(type: Int, index: Int) {
        doRequest(this, activity) {
            val data: MyIntegralDetailBean? = getMyResult(IdeaApi.getCoachApiServiceByCoroutines().getMyIntegralDetail(
                MyIntegralDetailParam(type, index)
            ))
            // Stores the page that was just fetched in the base class's index.
            this@IntegralDetailFragment.index = index
            // Page 1 starts a fresh load, so old rows are cleared first; page 2 and later append
            // to the rows already there.
            if (index == 1) {
                mList.clear()
            }
            // A null response or a null minePoints adds nothing, so rows already loaded stay.
            mList.addAll(data?.minePoints ?: listOf())
            setList(mList)
        }
    }
}
