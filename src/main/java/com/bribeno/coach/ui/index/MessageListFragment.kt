/*
 * Shows a paged list of push messages, using the type and page index held by the base list
 * fragment. The base class calls getList, and the response is merged into mList. The adapter from
 * getAdapter holds that same list, and setList hands it back for display. Tapping an item opens
 * the detail screen and marks the item read locally. A MSGEvent posted on the event bus reloads
 * the current page, so it only has effect between registration in onViewCreated and unregistration
 * in onDestroy.
 */
package com.bribeno.coach.ui.index

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.adapter.MessageAdapter
import com.bribeno.coach.base.BaseListFragment
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.bean.PushMessageInfo
import com.bribeno.coach.bean.paramter.PushMessageParam
import com.bribeno.coach.event.MSGEvent
import com.bribeno.coach.net.CommonObserver
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.ToastUtils
import com.bribeno.coach.utils.UiUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageListFragment : BaseListFragment<PushMessageInfo>() {
    /**
     * Sent as the page size on every request, so each page brings back at most 50 items.
     */
    private val pageSize = 50
    var myIndex = 1
    /**
     * Backing list shared by reference with the adapter; getList fills it and the click handler
     * changes isRead on its items.
     */
    private val mList: ArrayList<PushMessageInfo> = ArrayList()

    override fun getAdapter(): BaseRecycleAdapter<PushMessageInfo> {
        val adapter = MessageAdapter(UiUtils.getContext(), mList)
        adapter.setOnItemClickListener { itemView: View, viewType: Int, clickedData: PushMessageInfo, position: Int ->
            val intent = Intent(activity, PushMessageDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("title", clickedData.title)
            bundle.putString("time", clickedData.addTime)
            bundle.putString("content", clickedData.content)
            bundle.putString("id", clickedData.id.toString())
            bundle.putInt("isRead", clickedData.isRead)
            bundle.putInt("msgTypeId", clickedData.msgTypeId)
            intent.putExtras(bundle)
            // Marks the row read only in the local list, so the adapter redraws it without a
            // reload; position indexes mList, the list the adapter holds.
            mList[position].isRead = 1
            adapter.notifyDataSetChanged()
            startActivity(intent)
        }
        return adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        requireView().findViewById<TextView>(R.id.tv_nothing_tip).text = "没有任何消息"
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(event: MSGEvent) {
        // Reloads with the base class's current type and index, so after paging to page 3 a
        // refresh requests page 3 again, not page 1.
        getList(type, index)
    }

    override fun getList(type: Int, index: Int) {
        val param = PushMessageParam()
        param.pageIndex = index.toString()
        param.pageSize = pageSize.toString()
        param.msgTypeId = type
        IdeaApi.getApiService().getPushMessageForPage(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonObserver<BasicResponse<List<PushMessageInfo>>>(activity, false) {
                    override fun onSuccess(response: BasicResponse<List<PushMessageInfo>>) {
                        endGetData()
                        // Page 1 always replaces the whole list, which covers both the first load
                        // and a reload from the top.
                        if (index == 1) {
                            mList.clear()
                            mList.addAll(response.result)
                            myIndex = index
                            this@MessageListFragment.index = index
                            setList(mList)
                        } else {
                            // myIndex remembers the last page appended. Loading page 2 with
                            // myIndex at 1 appends and sets both indexes to 2. A second request
                            // for page 2 skips the append, so items are not added twice, and it
                            // only reports that there is no more when that page came back empty.
                            if (myIndex != index) {
                                mList.addAll(response.result)
                                myIndex = index
                                this@MessageListFragment.index = index
                            } else {
                                if (response.result.isEmpty()) {
                                    ToastUtils.normal("没有更多了")
                                }
                            }
                            setList(mList)
                        }
                    }

                    // Both failure paths call endGetData so the base list leaves its loading state
                    // before the default handling runs.
                    override fun onFail(e: Throwable) {
                        endGetData()
                        super.onFail(e)
                    }

                    override fun onError(e: Throwable) {
                        endGetData()
                        super.onError(e)
                    }
                })
    }
}
