/*
 * Shows enrollment posters from the student API in a two-column grid that loads page by page, with
 * pull-to-refresh and load-more. onCreateView registers for EventBus, attaches an adapter built
 * over mData, loads the first page and sets both listeners to call getData. getData asks for the
 * current page of 20 and adds the records to mData. It moves to the next page only after a full
 * page; a shorter page turns load-more off. PaperEvent posts raise one poster's usedCount in
 * place, and onDestroy cancels coroutines and unregisters.
 */
package com.bribeno.coach.ui.enroll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bribeno.coach.R
import com.bribeno.coach.bean.UserInfo
import com.bribeno.coach.bean.repo.EnrollPosterAppListParamDTO
import com.bribeno.coach.bean.repo.EnrollPosterAppListResultDTO
import com.bribeno.coach.event.PaperEvent
import com.bribeno.coach.manage.Infos
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.ui.enroll.adapter.EnrollPaperAdapter
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.utils.endRequest
import com.bribeno.coach.utils.getMyResult
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EnrollPaperFragment : Fragment(), CoroutineScope by MainScope() {

    private var info: UserInfo? = null
    /**
     * One-based number of the next page to request; getData raises it only after a full page
     * arrives, and refresh sets it back to 1.
     */
    private var page = 1
    private var paperAdapter: EnrollPaperAdapter? = null
    /**
     * Passed to each EnrollPaperAdapter; getData adds records here and then notifies the adapter.
     */
    private val mData = ArrayList<EnrollPosterAppListResultDTO.EnrollPosterAppResultDTO>()
    private var enrollPaperRecycler: RecyclerView? = null
    private var sRefresh: SmartRefreshLayout? = null
    private var noPaper: LinearLayout? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registration is undone only in onDestroy, so without this check a recreated view would
        // register again, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        val view: View =
            inflater.inflate(R.layout.fragment_enroll_paper, container, false)
        sRefresh = view.findViewById(R.id.sRefresh)
        noPaper = view.findViewById(R.id.noPaper)
        enrollPaperRecycler = view.findViewById(R.id.enrollPaperRecycler)
        paperAdapter = EnrollPaperAdapter(activity, R.layout.item_enroll_paper, mData)
        enrollPaperRecycler?.apply {
            setItemViewCacheSize(1000)
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(context, 2)
            adapter = paperAdapter
        }
        // Must be set before getData, because the request reads mobile and companyId from it.
        info = Infos.parserLoginData()
        getData()
        sRefresh?.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setOnRefreshListener {
                // Load-more may have been turned off after a short page, so refresh turns it back
                // on, shows the list again and attaches a fresh adapter over the emptied mData.
                sRefresh?.setEnableLoadMore(true)
                enrollPaperRecycler?.visibility = View.VISIBLE
                noPaper?.visibility = View.GONE
                page = 1
                mData.clear()
                paperAdapter = null
                paperAdapter = EnrollPaperAdapter(activity, R.layout.item_enroll_paper, mData)
                enrollPaperRecycler?.adapter = paperAdapter
                getData()
            }
            setOnLoadMoreListener {
                getData()
            }
        }
        return view
    }

    private fun getData() {
        doRequest {
            val api = IdeaApi.getStuApiServiceByCoroutines()
            val token =
                SpUtils.getString(context, "STU_TOKEN", "")
            val array = ArrayList<String>()
            val resp = api.queryPaperAppList(
                token, EnrollPosterAppListParamDTO(array,
                    page, arrayListOf<String>(), info?.mobile, "", info?.companyId?.toString(), 20)
            )
            // Runs before the code check, so it happens for every response that comes back, error
            // codes included.
            sRefresh?.endRequest()
            if (resp.code.trim() == "200") {
                if (resp.result != null && (resp.result as EnrollPosterAppListResultDTO).records != null) {
                    if (page != 1) {
                        // Example: with 40 items loaded, lastItem is 39, and 20 new records are
                        // announced at positions 40 to 59.
                        val lastItem = mData.size - 1
                        mData.addAll((resp.result as EnrollPosterAppListResultDTO).records!!)
                        paperAdapter?.notifyItemRangeInserted(
                            lastItem + 1,
                            (resp.result as EnrollPosterAppListResultDTO).records!!.size
                        )
                    } else {
                        // An empty first page hides the grid and shows the noPaper view instead.
                        if ((resp.result as EnrollPosterAppListResultDTO).records!!.size < 1) {
                            enrollPaperRecycler?.visibility = View.GONE
                            noPaper?.visibility = View.VISIBLE
                        }
                        mData.addAll((resp.result as EnrollPosterAppListResultDTO).records!!)
                        paperAdapter?.notifyDataSetChanged()
                    }
                    // a full page of 20 means more may follow
                    if ((resp.result as EnrollPosterAppListResultDTO).records?.size!! > 19) {
                        page += 1
                    } else {
                        // Load-more stays off until the next pull-to-refresh turns it on again.
                        sRefresh?.finishLoadMore()
                        sRefresh?.setEnableLoadMore(false)
                    }
                } else {
                    // A null result or null records leaves page unchanged, so the next load-more
                    // asks for the same page again.
                    sRefresh?.finishLoadMore()
                }
            } else if (resp.code == "-1") {
                // A "-1" code is an expired login, which signs the user out; any other non-200
                // code leaves the list unchanged.
                resp.getMyResult()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshAdapter(event: PaperEvent?) {
        // pos indexes the adapter's data; with 10 items, pos 9 is updated and pos 10 is ignored.
        if (event?.pos!! <= paperAdapter?.data?.size!! - 1) {
            paperAdapter?.data!![event.pos].usedCount =
                paperAdapter?.data!![event.pos].usedCount!! + 1
            paperAdapter?.notifyItemChanged(event.pos)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels coroutines in the MainScope this fragment delegates to, then stops receiving
        // PaperEvent posts.
        cancel()
        EventBus.getDefault().unregister(this)
    }
}
