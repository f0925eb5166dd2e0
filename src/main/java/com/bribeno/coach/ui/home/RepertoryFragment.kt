/*
 * Shows a two-level list of groups and the coaches under them, each with a count, for the
 * logged-in user's area, and lets the user search by name and flip the sort order. getGroupData
 * fetches the top rows (request type 1) and rebuilds the shared list. For each row with a groupId
 * it calls getCoachData (request type 2), which attaches child rows to the matching parent. repNum
 * counts those pending child requests, and the adapter is redrawn once it falls to zero. The
 * subject argument picks the learnDriverProgress value sent with both requests.
 */
package com.bribeno.coach.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bribeno.coach.R
import com.bribeno.coach.adapter.RepertoryAdapter
import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.bean.AreaStuBean
import com.bribeno.coach.bean.paramter.AreaStuParam
import com.bribeno.coach.manage.Infos
import com.bribeno.coach.net.CommonObserver
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.InputFilterUtil
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

// 车库
class RepertoryFragment : Fragment() {

    private lateinit var tvTotal : TextView
    lateinit var eListView: ExpandableListView
    private lateinit var etSearchContent: EditText
    private lateinit var nothingView: LinearLayout
    /**
     * Same instance the adapter holds; it is cleared and refilled in place so the adapter sees
     * every change without being rebuilt.
     */
    val list = ArrayList<RepertoryAdapter.RepertoryBean>()
    private var subject: Int? = null
    private lateinit var mAdapter: RepertoryAdapter
    /**
     * Number of child requests not yet answered; raised once per parent with a groupId and lowered
     * on success, error or failure alike.
     */
    private var repNum: Int = 0
    private lateinit var llOrder : LinearLayout
    /**
     * Alternates between "desc" and "asc" and is sent as sortOrder in both requests.
     */
    private var order = "desc"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the key is absent getInt yields 0, which later takes the TYPE_SB3 path.
            subject = it.getInt(TYPE)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_repertory, container, false)
        eListView = view.findViewById(R.id.rvList)
        nothingView = view.findViewById(R.id.layout_nothing)/*获取到的数据为空时展示的控件*/
        tvTotal = view.findViewById(R.id.tvTotal)
        llOrder = view.findViewById(R.id.llOrder)
        nothingView.visibility = View.GONE

        etSearchContent = view.findViewById(R.id.et_search_content)
        etSearchContent.hint = "请输入教学组长、教练员姓名查询…"
        etSearchContent.filters = arrayOf(InputFilterUtil.emojiFilter)

        // The response is delivered via the main-thread scheduler after this method returns, by
        // which time mAdapter below has been assigned.
        getGroupData()

        mAdapter = RepertoryAdapter(activity!!, list)

        eListView.setGroupIndicator(null)
        eListView.setAdapter(mAdapter)
        val view6 : ImageView = view.findViewById(R.id.ivUnfold)

        // Each tap flips the order and its arrow icon (desc shows down, asc shows up), then
        // refetches from the top level.
        llOrder.setOnClickListener {
            if ("desc" == order) {
                order = "asc"
                view6.setImageResource(R.mipmap.icon_up)
            } else {
                //asc
                order = "desc"
                view6.setImageResource(R.mipmap.icon_down)
            }
            getGroupData()
            refreshAdapter()
        }
        etSearchContent.setOnEditorActionListener {

            v,actionId,_->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                QMUIKeyboardHelper.hideKeyboard(v)
                getGroupData()
            }
            // Returning false leaves the action unconsumed, so default editor handling still runs.
            false
        }
        return view
    }

    private fun getGroupData() {

        val stuInfo = Infos.parserLoginData()
        // A subject of 2 sends 2; any other value, null included, sends 3.
        val type = if (subject == 2) TYPE_SB2 else TYPE_SB3
        IdeaApi.getApiService().getStuByArea(AreaStuParam(coachName = etSearchContent.text.toString(), groupId = "", learnDriverProgress = type.toString(), sortOrder = order, type = 1, areaId = stuInfo.organId.toInt() , )).subscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            object : CommonObserver<BasicResponse<List<AreaStuBean>>>(activity, false) {
                override fun onSuccess(resultBean: BasicResponse<List<AreaStuBean>>?) {
                    list.clear()
                    var total = 0
                    // A null response or null result loops zero times, giving total 0, an empty
                    // list and the empty-state view.
                    for (data in (resultBean?.result ?: listOf())){
                        total += data.num
                        list.add(
                            RepertoryAdapter.RepertoryBean(
                                data.coachName,data.job,
                                data.num,data.groupId ?: "",
                                null
                            )
                        )
                        // Rows without a groupId keep null children and add no pending request;
                        // for example, three rows with two groupIds raise repNum by two.
                        if (!data.groupId.isNullOrEmpty()) {
                            repNum++
                            getCoachData(data.groupId)
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                    refreshAdapter()
                    // The total sums num over top-level rows only, so rows of 5 and 7 show 12.
                    tvTotal.text = total.toString()
                    if ( list.isEmpty())
                        nothingView.visibility = View.VISIBLE/*设置空数据时展示控件显示出来*/
                    else
                        nothingView.visibility = View.GONE/*设置空数据时展示控件隐藏掉*/
                }
            })
    }

    private fun getCoachData(groupId : String){
        val stuInfo = Infos.parserLoginData()
        val type = if (subject == 2) TYPE_SB2 else TYPE_SB3
        IdeaApi.getApiService().getStuByArea(
            AreaStuParam(
                coachName = etSearchContent.text.toString(),
                groupId = groupId,
                learnDriverProgress = type.toString(),
                sortOrder = order,
                type = 2,
                areaId = stuInfo.organId.toInt()
            )
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : CommonObserver<BasicResponse<List<AreaStuBean>>>(activity,false){
                override fun onSuccess(resultBean: BasicResponse<List<AreaStuBean>>?) {
                    // Child results are matched to a parent by groupId; if a newer fetch has since
                    // rebuilt the list without that id, they are dropped but the counter is still
                    // lowered.
                    for (groupData in list){
                        if (groupData.groupId == groupId) {
                            var coachListData = ArrayList<RepertoryAdapter.RepertoryBean>()
                            for (data in (resultBean?.result ?: listOf())){
                                coachListData.add(
                                    RepertoryAdapter.RepertoryBean(
                                        data.coachName,data.job,
                                        data.num,data.groupId ?: "",
                                        null
                                    )
                                )
                            }
                            groupData.data = coachListData
                        }
                    }
                    // Only the last outstanding reply triggers the redraw, so the list is not
                    // redrawn once per group.
                    repNum--
                    if (repNum <=0){
                        mAdapter.notifyDataSetChanged()
                        refreshAdapter()
                    }
                }

                // Errors lower the counter too, otherwise one failed group would keep repNum above
                // zero and block the final redraw.
                override fun onError(e: Throwable) {
                    repNum--
                    if (repNum <=0){
                        mAdapter.notifyDataSetChanged()
                        refreshAdapter()
                    }
                }

                override fun onFail(e: Throwable?) {
                    repNum--
                    if (repNum <=0){
                        mAdapter.notifyDataSetChanged()
                        refreshAdapter()
                    }
                }
            })

    }

    fun refreshAdapter(){
        // Invalidating forces the list to rebuild its rows from the refilled data.
        mAdapter.notifyDataSetInvalidated()
        var count: Int = list.size
        // Expanding then collapsing each index leaves every group collapsed after the redraw.
        for (i in 0 until count) {
            eListView.expandGroup(i)
            eListView.collapseGroup(i)
        }
    }


    companion object {
        private const val TYPE = "TYPE"
        const val TYPE_SB2 = 2   // 2门准入
        const val TYPE_SB3 = 3   // 3门准入

        @JvmStatic
        fun newInstance(subject: Int) =
            RepertoryFragment().apply {
                arguments = Bundle().apply {
                    putInt(TYPE, subject)
                }
            }
    }
}
