/*
 * Lists the coach's comment records in pages of 20, with pull-to-refresh reloading page 1 and
 * load-more fetching the next page. getList does every load: it sends the stored student token and
 * the logged-in coach id, then records the page, replaces or extends mList and toggles the
 * end-of-list marker.
 */
package com.bribeno.coach.ui.me

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bribeno.coach.R
import com.bribeno.coach.adapter.EvaluateAdapter
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.bean.RecordsBean
import com.bribeno.coach.bean.paramter.RecordsParam
import com.bribeno.coach.manage.Infos
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.DividerItemDecoration
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.utils.endRequest
import com.bribeno.coach.utils.getMyResult
import kotlinx.android.synthetic.main.activity_evaluate_list.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class EvaluateListActivity : BaseActivity(), CoroutineScope by MainScope(){

    /**
     * Set when the last loaded page had fewer than 20 records; load-more then only stops the
     * spinner and sends no request.
     */
    var isNotMore = false
    //第一页
    var index = 1

    /**
     * The adapter is given this same list, so rows change only by editing it and calling
     * notifyDataSetChanged.
     */
    val mList    = arrayListOf<RecordsBean.Records>()

    override fun getLayoutId() = R.layout.activity_evaluate_list

    override fun onDestroy() {
        // Cancels the MainScope this activity delegates to, stopping coroutines still running in
        // it before the views are torn down.
        cancel()
        super.onDestroy()
    }

    override fun init(savedInstanceState: Bundle?) {
        com.bribeno.coach.utils.StatusBarUtil.setStatusBarMode(this, true, R.color.bg_view)
        com.bribeno.coach.utils.StatusBarUtil.setAndroidNativeLightStatusBar(this, true)
        setContentView("评价列表",true)
        initRecyclerView()
        getList(index)
    }

    private fun initRecyclerView(){
        rvList.layoutManager = LinearLayoutManager(this@EvaluateListActivity,LinearLayoutManager.VERTICAL,false)
        rvList.adapter = EvaluateAdapter(this@EvaluateListActivity,mList)
        rvList.addItemDecoration(DividerItemDecoration(this@EvaluateListActivity,1))

        srRefresh.setEnableRefresh(true)
        srRefresh.setEnableLoadMore(true)
        srRefresh.setOnRefreshListener {
            index = 1
            getList(index)
        }
        srRefresh.setOnLoadMoreListener {
            if (isNotMore){
                srRefresh.endRequest()
                return@setOnLoadMoreListener
            }
            // The page number advances only once the next page's request succeeds.
            getList(index + 1)
        }
    }

    private fun getList(index: Int){
        doRequest {
            val result = IdeaApi.getStuApiServiceByCoroutines().getCoachCommentRecords(
                SpUtils.getString(this@EvaluateListActivity,"STU_TOKEN",""),
                RecordsParam(Infos.parserLoginData().coachId.toString(),index,20)
            ).getMyResult<RecordsBean>()
            // The parameter shadows the field, so this writes the field; it runs only after the
            // result has arrived.
            this@EvaluateListActivity.index = index
            if (index == 1){
                // Clearing waits for the response, so if the request throws, the old rows stay in
                // place.
                mList.clear()
            }
            // A missing result counts as empty. E.g. page 3 with 12 records: 12 < 20, so isNotMore
            // becomes true and the marker shows.
            if ((result?.records?: emptyList()).size < 20){
                isNotMore = true
                tvNotMore.visibility = View.VISIBLE
            }else{
                isNotMore = false
                tvNotMore.visibility = View.GONE
            }
            mList.addAll(result?.records?: emptyList())
            rvList.adapter?.notifyDataSetChanged()
            srRefresh.endRequest()
        }
    }

}
