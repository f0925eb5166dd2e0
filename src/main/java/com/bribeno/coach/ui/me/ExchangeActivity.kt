/*
 * Shows points-exchange goods in a two-column grid; tapping one opens ExchangeDetailActivity with
 * its exchangeID as extra "EID". getData does every load: it fetches a page, records it as index,
 * appends its goods and shows layout_nothing while the list is empty. Page 1 is loaded from
 * onResume, not init, so the first showing and each return start from a cleared list.
 */
package com.bribeno.coach.ui.me

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bribeno.coach.R
import com.bribeno.coach.adapter.ExchangeAdapter
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.bean.PointsGoodBean
import com.bribeno.coach.bean.paramter.PageParam
import com.bribeno.coach.bean.paramter.PointsGoodsPager
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.utils.endRequest
import com.bribeno.coach.utils.getMyResult
import kotlinx.android.synthetic.main.layout_list.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class ExchangeActivity : BaseActivity(), CoroutineScope by MainScope(){

    /**
     * Last page loaded successfully; getData uses it when called without a page.
     */
    var index = 1
    val list  = arrayListOf<PointsGoodBean>()

    override fun getLayoutId() = R.layout.layout_list

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    override fun init(savedInstanceState: Bundle?) {
        setContentView("积分兑换",true)
        rv_list.layoutManager = GridLayoutManager(this, 2)
        rv_list.adapter = ExchangeAdapter(this, list)
            .apply {
                setOnItemClickListener{_,_, data ,_ ->
                    var intent2 = Intent(this@ExchangeActivity, ExchangeDetailActivity::class.java)
                    intent2.putExtra("EID", data.exchangeID)
                    startActivity(intent2)

                }
            }
        sr_refresh.setOnRefreshListener {
            index = 1
            // The list is emptied before the request is sent, so if the request throws, the grid
            // stays empty.
            list.clear()
            rv_list.adapter?.notifyDataSetChanged()
            getData()
        }
        sr_refresh.setOnLoadMoreListener {
            // There is no end-of-data check. An empty page just adds nothing. The page number
            // advances only once the next page's request succeeds.
            getData(index + 1)
        }
    }

    /**
     * Loads page 1 on opening, and again whenever the screen returns to the foreground, e.g. back
     * from ExchangeDetailActivity.
     */
    override fun onResume() {
        super.onResume()
        index = 1
        list.clear()
        rv_list.adapter?.notifyDataSetChanged()
        getData()
    }

    /**
     * Appends rather than replaces, so a caller wanting page 1 alone must clear list first, as
     * onResume and the refresh listener do.
     */
    fun getData(page: Int = index){
        doRequest {
            val result = IdeaApi.getCoachApiServiceByCoroutines().getPointsGoods(PageParam(page)).getMyResult<PointsGoodsPager>()
            index = page
            list.addAll(result?.goods?: emptyList())
            rv_list.adapter?.notifyDataSetChanged()

            // Checked after appending, so an empty later page leaves the goods shown; only an
            // empty overall list shows the placeholder.
            layout_nothing.visibility = if (!list.isEmpty()) View.GONE else View.VISIBLE
            sr_refresh.endRequest()
        }
    }
}
