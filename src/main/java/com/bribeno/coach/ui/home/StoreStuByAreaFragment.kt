/*
 * Shows a list of stores for a chosen month, fetched from the server and filtered by a store-name
 * search, a sort order and the subject passed in through newInstance. initView sets up the views
 * and the two month calendars, then calls getData. The arrow buttons, the month picker, the sort
 * toggle and the keyboard search action each change shared state (instance, order or the search
 * text) and call getData again. Responses arrive on the main thread and replace the contents of
 * list, which the adapter reads directly, along with the total count and the empty-state view.
 * requestSeq lets only the newest request's response take effect.
 */
package com.bribeno.coach.ui.home

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bribeno.coach.R
import com.bribeno.coach.adapter.AreaStoreAdapter
import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.bean.StoreStuByAreaBean
import com.bribeno.coach.bean.paramter.StoreStuByAreaParam
import com.bribeno.coach.manage.Infos
import com.bribeno.coach.net.CommonObserver
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.InputFilterUtil
import com.bribeno.coach.utils.PickerDateUtil
import com.bribeno.coach.utils.setClickListener
import com.bribeno.coach.widget.dialog.SelectTypeDialog
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

/**
 *
 * 门店已报 门店未报
 */
class StoreStuByAreaFragment : Fragment(), View.OnClickListener {
    /**
     * Read from the arguments in onCreate; TYPE_REC shows the sort icon and sends type 1 to the
     * server, and any other value sends 2.
     */
    private var subject: Int? = null
    /**
     * The month currently shown and queried, moved by the arrow buttons and the month picker.
     */
    private lateinit var instance: Calendar
    /**
     * Reference month, used only to decide when the label gets the "(本月)" suffix.
     */
    private lateinit var oldTime: Calendar

    private lateinit var etSearchContent: EditText
    private lateinit var tvTime: TextView
    private lateinit var nothingView: LinearLayout
    private lateinit var ivEnrUnfold: ImageView
    internal lateinit var mAdapter: AreaStoreAdapter
    internal val list = ArrayList<StoreStuByAreaBean.Item>()
    /**
     * Sort direction sent to the server, toggled between DESC and ASC by the llOrder button.
     */
    private var order = "DESC"
    /**
     * Incremented on each request so that a callback can tell whether it still belongs to the
     * latest request.
     */
    private var requestSeq = 0

    internal lateinit var tvCount: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 when TYPE is absent, so a fragment not created through
        // newInstance behaves like a non-TYPE_REC subject.
        arguments?.let {
            subject = it.getInt(TYPE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_store_stu_by_area, container, false)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        instance = Calendar.getInstance()
        oldTime = Calendar.getInstance()

        val sdf0 = SimpleDateFormat("yyyy年 MM月")
        val dateFormat = SimpleDateFormat("yyyy年MM月dd日")
        // Builds the 25th of the current month by formatting the year and month and appending the
        // day, then compares now against it. For example, on 26 March both calendars move to
        // April, so the default month and the "(本月)" label both point at April.
        val time1 = dateFormat.parse(sdf0.format(instance.time) + "25日")
        //如果当前日期大于当月的25日
        if (instance.time.after(time1)) {
            //对比时间默认加一个月
            oldTime.add(Calendar.MONTH, 1)
            instance.add(Calendar.MONTH, 1)
        }
        etSearchContent = view.findViewById(R.id.et_search_content)
        tvTime = view.findViewById(R.id.tv_time)
        nothingView = view.findViewById(R.id.layout_nothing)
        ivEnrUnfold = view.findViewById(R.id.ivEnrUnfold)
        tvCount = view.findViewById(R.id.tv_count)

        // The sort icon is visible only for TYPE_REC.
        ivEnrUnfold.visibility = if (subject == TYPE_REC) View.VISIBLE else View.GONE

        etSearchContent.hint = "请输入门店名称查询…"
        // Replaces any existing filters so that only InputFilterUtil.emojiFilter applies to the
        // search text.
        etSearchContent.filters = arrayOf<InputFilter>(
            InputFilterUtil.emojiFilter
        )
        nothingView.visibility = View.GONE

        setClickListener(
            this,
            tvTime,
            view.findViewById<ImageView>(R.id.iv_right),
            view.findViewById<ImageView>(R.id.iv_left),
            view.findViewById<LinearLayout>(R.id.llOrder)
        )

        val sdf = SimpleDateFormat("yyyy年 MM月")
        tvTime.text = sdf.format(instance.time) + "(本月)"
        val rv_area_store = view.findViewById<RecyclerView>(R.id.rv_area_store)
        rv_area_store.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter holds the same list instance, so getData updates the rows by mutating list
        // and calling notifyDataSetChanged rather than creating a new adapter.
        mAdapter = AreaStoreAdapter(activity!!, list)
        rv_area_store.adapter = mAdapter
        // Only the search action triggers a query; returning false leaves the default editor
        // handling in place.
        etSearchContent.setOnEditorActionListener(OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                QMUIKeyboardHelper.hideKeyboard(v)
                getData()
            }
            return@OnEditorActionListener false
        })
        // The first load runs as soon as the view is built, using the default month, DESC order
        // and an empty search.
        getData()
    }

    private fun getData() {
        val sdf = SimpleDateFormat("yyyy-MM")
        // The server receives only year and month, such as 2024-04, whatever day instance holds.
        val month = sdf.format(instance.time)//所选月
        // Captured per call. For example, two quick taps send requests 1 and 2; if request 1
        // answers last, its seq of 1 no longer equals requestSeq of 2, so its response is ignored.
        val seq = ++requestSeq
        // Maps the subject to the type code sent in the request: 1 for TYPE_REC, 2 otherwise.
        val s = if (subject == TYPE_REC) 1 else 2
        val bean = Infos.parserLoginData()
       // The company id from the stored login data chooses the endpoint. When it equals 16, the
       // request carries the organ id only; otherwise getStoreStuNoSG is called with an extra 1
       // and the coach id.
       if (bean!!.companyId.toInt() == 16){
           IdeaApi.getApiService()
               .getStoreStuByArea(
                   StoreStuByAreaParam(month, order, etSearchContent.text.toString(), s.toString(),
                       bean.organId)
               )
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(object : CommonObserver<BasicResponse<StoreStuByAreaBean>>(activity, false) {
                   override fun onSuccess(response: BasicResponse<StoreStuByAreaBean>?) {
                       if (seq != requestSeq) return
                       list.clear()
                       // A null result or list clears the rows rather than keeping the old ones,
                       // and the count falls back to 0 in the same way.
                       list.addAll(response?.result?.list ?: listOf())
                       mAdapter.notifyDataSetChanged()
                       tvCount.text = (response?.result?.allCount ?: 0).toString()
                       // The empty-state view follows the list after each accepted response.
                       if (list.isEmpty()) nothingView.visibility = View.VISIBLE else nothingView.visibility = View.GONE
                   }
               })
       }else{
           IdeaApi.getApiService()
               .getStoreStuNoSG(
                   StoreStuByAreaParam(month, order, etSearchContent.text.toString(), s.toString(),
                       bean.organId, 1, bean.coachId)
               )
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(object : CommonObserver<BasicResponse<StoreStuByAreaBean>>(activity, false) {
                   override fun onSuccess(response: BasicResponse<StoreStuByAreaBean>?) {
                       // Same staleness check and list replacement as the other branch, so both
                       // endpoints update the screen identically.
                       if (seq != requestSeq) return
                       list.clear()
                       list.addAll(response?.result?.list ?: listOf())
                       mAdapter.notifyDataSetChanged()
                       tvCount.text = (response?.result?.allCount ?: 0).toString()
                       if (list.isEmpty()) nothingView.visibility = View.VISIBLE else nothingView.visibility = View.GONE
                   }
               })
       }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_right -> {
                // Calendar.add rolls over the year, so going forward from December lands in
                // January of the next year.
                instance.add(Calendar.MONTH, 1)
                val sdf0 = SimpleDateFormat("yyyy年 MM月")
                tvTime.text = sdf0.format(instance.time)
                sdf0.format(oldTime.time)
                // The suffix is added only when the year and month formatted from instance match
                // those of oldTime.
                if (sdf0.format(oldTime.time) == sdf0.format(instance.time)) {
                    tvTime.text = sdf0.format(instance.time) + "(本月)"
                }
                getData()
            }
            R.id.iv_left -> {
                instance.add(Calendar.MONTH, -1)
                val sdf0 = SimpleDateFormat("yyyy年 MM月")
                tvTime.text = sdf0.format(instance.time)
                if (sdf0.format(oldTime.time) == sdf0.format(instance.time)) {
                    tvTime.text = sdf0.format(instance.time) + "(本月)"
                }
                getData()
            }
            // Each tap flips order and the arrow icon, then reloads with the new direction.
            R.id.llOrder -> {
                //年报名人数排序 (ASC：升序/DESC：降序)
                when (order) {
                    "DESC" -> {
                        order = "ASC"
                        ivEnrUnfold.setImageResource(R.mipmap.icon_up)
                    }
                    "ASC" -> {
                        order = "DESC"
                        ivEnrUnfold.setImageResource(R.mipmap.icon_down)
                    }
                }
                getData()
            }
            R.id.tv_time -> {
                /* 下拉选择月份显示 */
                val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // The picker is seeded with the full timestamp of the shown month so that it can
                // start at that year and month.
                val attributes = PickerDateUtil.initYearMonthData(formatter.format(instance.time))
                val dialog = SelectTypeDialog(activity!!,tvTime, attributes)
                dialog.changeText = false
                dialog.setRightImage(null)
                dialog.setOnDialogClickListener(object : SelectTypeDialog.OnDialogClickListener {
                    override fun onSureClickListener(time: String?) {
                        time?.let {
                            val simpleDateFormat = SimpleDateFormat("yyyy-MM")
                            // Parsing yyyy-MM sets instance to midnight on the first day of the
                            // picked month, which is enough because getData formats only the year
                            // and month.
                            val date = simpleDateFormat.parse(it)
                            instance.time = date

                            val sdf0 = SimpleDateFormat("yyyy年 MM月")
                            tvTime.text = sdf0.format(instance.time)

                            val sdf1 = SimpleDateFormat("yyyy年 MM月")

                            // Same rule as the arrows: the suffix shows only when the picked month
                            // equals the month of oldTime.
                            if (sdf1.format(oldTime.time) == sdf1.format(instance.time)) {
                                tvTime.text = sdf1.format(instance.time) + "(本月)"
                            }
                            getData()
                        }
                    }

                    // Cancelling leaves the month and the list unchanged.
                    override fun onCancelClickListener(time: String?) {

                    }

                })
                dialog.show()
            }
        }
    }

    companion object {
        private const val TYPE = "TYPE"
        /**
         * TYPE_REC is the only subject value the fragment checks; any other value takes the
         * non-TYPE_REC paths.
         */
        const val TYPE_REC = 2
        const val TYPE_NOREC = 3
        @JvmStatic
        fun newInstance(subject: Int) =
            StoreStuByAreaFragment().apply {
                // The subject is stored in the arguments bundle under TYPE so that onCreate can
                // read it back, including after the fragment is recreated.
                arguments = Bundle().apply {
                    putInt(TYPE, subject)
                }
            }
    }


}
