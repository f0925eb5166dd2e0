/*
 * Shows a paged list of resource records fetched from a student API, with pull-to-refresh and
 * load-more both driving requests. onCreateView binds the views, builds the adapter over the
 * shared mData list, reads login info and starts the first fetch. A refresh resets page to 1,
 * clears mData and binds a new adapter before fetching again. getData appends each page's records
 * and advances page when a full page of 20 arrives; otherwise it turns load-more off. Coroutines
 * run on MainScope, which is cancelled in onDestroy, and the companion instance lets other code
 * call materialAddTimes.
 */
package com.bribeno.coach.ui.enroll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bribeno.coach.R
import com.bribeno.coach.bean.UserInfo
import com.bribeno.coach.bean.repo.MaterialAppListParamDTO
import com.bribeno.coach.bean.repo.MaterialAppListResultDTO
import com.bribeno.coach.bean.repo.MaterialAppOperationParamDTO
import com.bribeno.coach.manage.Infos
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.ui.enroll.adapter.EnrollResourceAdapter
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.utils.endRequest
import com.bribeno.coach.utils.getMyResult
import com.bribeno.coach.utils.SpUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class EnrollResourceFragment : Fragment(), CoroutineScope by MainScope() {

    /**
     * The adapter holds this same list, so adding to it and then notifying the adapter is what
     * updates the screen.
     */
    private val mData: MutableList<MaterialAppListResultDTO.MaterialAppResultDTO> =
        mutableListOf()
    private var enrollResourceRecycler: RecyclerView? = null
    private var adapter: EnrollResourceAdapter? = null
    private var sRefresh: SmartRefreshLayout? = null
    private var noResource: LinearLayout? = null
    /**
     * A 1-based page number, sent as current in each request.
     */
    private var page: Int = 1
    private var info: UserInfo? = null

    companion object {
        /**
         * Set in onCreateView and cleared in onDestroy, so it is null before the view is created
         * and after the fragment is destroyed.
         */
        var instance: EnrollResourceFragment? = null
            private set
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        instance = this
        val view = inflater.inflate(R.layout.fragment_enroll_resource, container, false)
        val rootView = view
        sRefresh = rootView.findViewById(R.id.sRefresh)
        noResource = rootView.findViewById(R.id.noResource)
        // 拿到 RecyclerView 对象
        enrollResourceRecycler = rootView.findViewById(R.id.enrollResourceRecycler)
        //创建适配器对象
        adapter = EnrollResourceAdapter(requireActivity(), R.layout.item_enroll_resource, mData)
        // 设置适配器对象
        enrollResourceRecycler?.setAdapter(adapter)
        enrollResourceRecycler?.setItemViewCacheSize(1000)
        enrollResourceRecycler?.setHasFixedSize(true)
        // Read before getData because the request takes phone and schoolId from it; if it is null,
        // both fields are sent as null.
        info = Infos.parserLoginData()
        getData()


        //配置刷新控件
        sRefresh?.apply {
            //刷新
            setEnableRefresh(true)
            //加载
            setEnableLoadMore(true)
            setOnRefreshListener {
                sRefresh?.setEnableLoadMore(true)
                noResource?.visibility = View.GONE
                enrollResourceRecycler?.visibility = View.VISIBLE
                // page must be reset and mData cleared before getData, so the request asks for the
                // first page and the page-1 branch fills an empty list.
                page = 1
                mData.clear()
                adapter = null
                adapter = EnrollResourceAdapter(requireActivity(), R.layout.item_enroll_resource, mData)
                enrollResourceRecycler?.setAdapter(adapter)
                getData()
            }
            //触发加载监听
            setOnLoadMoreListener {
                getData()
            }
        }

        return view
    }

    override fun onDestroy() {
        instance = null
        // Cancels MainScope, so requests still running in it stop once the fragment is gone.
        cancel()
        super.onDestroy()
    }

    /**
     * Requests page number page with 20 records per page, using the STU_TOKEN from SpUtils, or an
     * empty string if none is stored.
     */
    private fun getData() {
        doRequest(context) {
            val response = IdeaApi.getStuApiServiceByCoroutines().queryAppList(
                SpUtils.getString(context,
                    "STU_TOKEN",
                    ""),
                MaterialAppListParamDTO(
                    ascs = arrayListOf(),
                    current = page,
                    descs = arrayListOf(),
                    phone = info?.mobile,
                    regionCode = "",
                    schoolId = info?.companyId?.toString(),
                    size = 20,
                )
            )
            // Ends the refresh or loading state before the response code is checked.
            sRefresh?.endRequest()
            when {
                response.code.trim() == "200" -> {
                    if (response.result != null && response.result?.records != null) {
                        // For later pages the records are appended with a range insert; for
                        // example, 20 existing items plus 20 new ones gives
                        // notifyItemRangeInserted(20, 20).
                        if (page != 1) {
                            val curMaxIndex = mData.size
                            mData.addAll(response.result?.records!!)
                            adapter?.notifyItemRangeInserted(curMaxIndex, response.result?.records!!.size)
                        } else {
                            // An empty first page shows the noResource view and hides the list.
                            if (response.result?.records!!.size < 1) {
                                noResource?.visibility = View.VISIBLE
                                enrollResourceRecycler?.visibility = View.GONE

                            }
                            mData.addAll(response.result?.records!!)
                            adapter?.notifyDataSetChanged()
                        }

                        // More than 19 means a full page of 20. For example, 20 records on page 1
                        // moves page to 2, while 7 records turns load-more off.
                        if (response.result?.records!!.size > 19) {
                            page = page.plus(1)
                        } else {
                            sRefresh?.finishLoadMore()
                            sRefresh?.setEnableLoadMore(false)
                        }
                    } else {
                        // A null result or null records ends the load-more animation and leaves
                        // page unchanged.
                        sRefresh?.finishLoadMore()
                    }
                }
                // A "-1" code is an expired login, which signs the user out.
                response.code == "-1" -> response.getMyResult()
            }
        }
    }

    /**
     * Sends the id and type (as a string) for a material; the response is only checked for the
     * "-1" code.
     */
    fun materialAddTimes(id: String, type: Int) {
        doRequest {
            val response = IdeaApi.getStuApiServiceByCoroutines().materialAddTimes(
                SpUtils.getString(context,
                    "STU_TOKEN",
                    ""),

                MaterialAppOperationParamDTO(
                    id,
                    type.toString()
                )
            )
            // Same sign-out on "-1" as in getData.
            if (response.code == "-1") {
                response.getMyResult()
            }
        }

    }
}
