/*
 * Shows a list of coaches per area for one month, with a total count, an empty-state view, a name
 * search and two sortable columns. initView works out the starting month, wires the clicks and the
 * search action, binds the adapter to the shared list and then fetches. Every month change, sort
 * toggle or search goes through getData, which reads the shown month, the two order strings and
 * the search text, and then replaces the list contents on the main thread. onCreate must read the
 * subject argument before onCreateView, because initView branches on it.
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
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bribeno.coach.R
import com.bribeno.coach.adapter.AreaCoachAdapter
import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.bean.CoachStuByAreaBean
import com.bribeno.coach.bean.paramter.CoachStuByAreaParam
import com.bribeno.coach.manage.Infos
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.net.CommonObserver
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

class CoachStuByAreaFragment : Fragment(), View.OnClickListener {
    /**
     * Read from the arguments. It selects coachType in getData and decides which sort column is
     * active and usable; if the argument is absent, getInt yields 0, which matches neither
     * constant.
     */
    private var subject: Int? = null
    lateinit var mAdapter: AreaCoachAdapter
    lateinit var nothingView: LinearLayout
    private lateinit var tvTime: TextView
    lateinit var tvCount: TextView
    /**
     * The adapter holds this same instance, so getData mutates it in place rather than replacing
     * it.
     */
    val list = ArrayList<CoachStuByAreaBean.Item>()
    /**
     * Each order is "DESC", "ASC" or "" (column not sorted). After any setOrderState call, at most
     * one of the two is non-empty.
     */
    private var jobOrder = ""
    private var enrOrder = "DESC"
    /**
     * Incremented once per request; a response is applied only if its captured value is still the
     * latest, so slower earlier replies cannot overwrite newer results.
     */
    private var requestSeq = 0
    private lateinit var ivJobUnfold: ImageView
    private lateinit var ivEnrUnfold: ImageView
    private lateinit var etSearchContent: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            subject = it.getInt(TYPE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var v = inflater.inflate(R.layout.fragment_coach_stu_by_area, container, false)
        initView(v)
        return v
    }

    /**
     * oldTime stays fixed as the current period and marks which month gets the 本月 label; instance
     * is the shown month, moved by the arrows and the picker.
     */
    private lateinit var oldTime: Calendar
    private lateinit var instance: Calendar
    private fun initView(v: View) {
        oldTime = Calendar.getInstance();
        instance = Calendar.getInstance();
        val maxSdf = SimpleDateFormat("yyyy年 MM月")
        val maxTimeSdf = SimpleDateFormat("yyyy年MM月dd日")
        // After the 25th the current period counts as the next month
        val diffDate = maxTimeSdf.parse("${maxSdf.format(instance.time)}25日")
        // diffDate parses to the 25th at 00:00, so the shift already happens during the 25th
        // itself. For example, on 26 March both calendars move to April; on 24 March they stay in
        // March.
        if (instance.time.after(diffDate)) {
            oldTime.add(Calendar.MONTH, 1);
            instance.add(Calendar.MONTH, 1);
        }
        etSearchContent = v.findViewById(R.id.et_search_content)
        tvTime = v.findViewById(R.id.tv_time)
        nothingView = v.findViewById(R.id.layout_nothing)
        ivJobUnfold = v.findViewById(R.id.ivJobUnfold)
        ivEnrUnfold = v.findViewById(R.id.ivEnrUnfold)
        tvCount = v.findViewById(R.id.tv_count)

        etSearchContent.hint = "请输入教练员、教学组长姓名查询…"
        etSearchContent.filters = arrayOf<InputFilter>(InputFilterUtil.emojiFilter)
        nothingView.visibility = View.GONE
        // The enrolment sort arrow is shown only for TYPE_REC; onClick also ignores llOrderEnr for
        // TYPE_NOREC, so only the job column can be sorted there.
        ivEnrUnfold.visibility = if (subject == TYPE_REC) View.VISIBLE else View.GONE
        // TYPE_NOREC starts sorted by job descending instead of the default enrolment descending,
        // so the job arrow is set to match.
        if (subject == TYPE_NOREC) {
            jobOrder = "DESC"
            enrOrder = ""
            ivJobUnfold.setImageResource(R.mipmap.icon_down)
        }
        setClickListener(
            this, tvTime, v.findViewById(R.id.iv_right), v.findViewById(R.id.iv_left),
            v.findViewById(R.id.llOrderJob), v.findViewById(R.id.llOrderEnr)
        )
        tvTime.text = "${maxSdf.format(instance.time)}(本月)"
        v.findViewById<RecyclerView>(R.id.rv_list).run {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            mAdapter = AreaCoachAdapter(activity!!, list)
            adapter = mAdapter
        }

        // Returning false leaves the editor's default handling of the action in place after the
        // search fetch.
        etSearchContent.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                QMUIKeyboardHelper.hideKeyboard(v);
                getData()
            }
            false
        }
        // Initial load for the computed month and default sort order.
        getData()
    }

    /**
     * type 1 toggles the job column and any other value toggles the enrolment column, clearing the
     * other column either way. An unsorted or ASC column becomes DESC and a DESC column becomes
     * ASC; for example, job goes "" → DESC → ASC → DESC. Both arrow icons are then redrawn and the
     * data is refetched.
     */
    fun setOrderState(type: Int) {
        if (type == 1) {
            enrOrder = ""
            jobOrder = if (jobOrder == "DESC") "ASC" else "DESC"
        } else {
            jobOrder = ""
            enrOrder = if (enrOrder == "DESC") "ASC" else "DESC"
        }
        val jobState = when (jobOrder) {
            "DESC" -> R.mipmap.icon_down
            "ASC" -> R.mipmap.icon_up
            else -> R.mipmap.ic_order_default
        }
        val enrState = when (enrOrder) {
            "DESC" -> R.mipmap.icon_down
            "ASC" -> R.mipmap.icon_up
            else -> R.mipmap.ic_order_default
        }
        ivJobUnfold.setImageResource(jobState)
        ivEnrUnfold.setImageResource(enrState)
        getData()
    }

    /**
     * Only the year and month of instance are sent, so the day of month does not matter.
     */
    private fun getData() {
        val sdf = SimpleDateFormat("yyyy-MM")
        val date = sdf.format(instance.time)
        val seq = ++requestSeq
        val userInfo = Infos.parserLoginData()
        // coachType is 1 for TYPE_REC and 2 for every other subject; type is 2 only when roleId is
        // 2, otherwise 1.
        val coachType = if (subject == TYPE_REC) 1 else 2
        val type = if (userInfo.roleId == 2) 2 else 1
        IdeaApi.getApiService()
            .getCoachStuByArea(
                CoachStuByAreaParam(
                    userInfo.organId.toLong(), date,
                    enrOrder, jobOrder, etSearchContent.text.toString(), coachType.toString(), type.toString()
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<BasicResponse<CoachStuByAreaBean>>(activity, false) {
                override fun onSuccess(response: BasicResponse<CoachStuByAreaBean>?) {
                    // A newer request was started after this one, so this reply is stale and is
                    // dropped.
                    if (seq != requestSeq) return
                    list.clear()
                    // A missing result or list clears the screen and shows the empty view instead
                    // of failing.
                    list.addAll(response?.result?.list ?: arrayListOf())
                    mAdapter.notifyDataSetChanged()
                    // The count comes from the server's allCount, not from the number of rows
                    // received.
                    tvCount.text = (response?.result?.allCount ?: 0).toString()
                    if (list.isEmpty()) {
                        nothingView.visibility = View.VISIBLE
                    } else {
                        nothingView.visibility = View.GONE
                    }
                }
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Each arrow moves instance by one month, clamping the day if needed, and adds the 本月
            // suffix only when the new year-month equals oldTime's.
            R.id.iv_right -> {
                instance.add(Calendar.MONTH, 1);
                val format = SimpleDateFormat("yyyy年 MM月")
                val nowYearMonth = format.format(instance.time)
                tvTime.text = nowYearMonth
                val oldYearMonth = format.format(oldTime.time)
                val newYearMonth = format.format(instance.time)
                if (oldYearMonth == newYearMonth) {
                    tvTime.text = "$nowYearMonth(本月)"
                }
                getData()
            }
            R.id.iv_left -> {
                instance.add(Calendar.MONTH, -1);
                val format = SimpleDateFormat("yyyy年 MM月")
                val nowYearMonth = format.format(instance.time)
                tvTime.text = nowYearMonth
                val oldYearMonth = format.format(oldTime.time)
                val newYearMonth = format.format(instance.time)
                if (oldYearMonth == newYearMonth) {
                    tvTime.text = "$nowYearMonth(本月)"
                }
                getData()
            }
            R.id.tv_time -> {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // The picker is seeded with the full timestamp of the currently shown month.
                val initYearMonthData = PickerDateUtil.initYearMonthData(sdf.format(instance.time))

                SelectTypeDialog(activity!!, tvTime, initYearMonthData).let {
                    it.changeText = false
                    it.setRightImage(null)
                    it.setOnDialogClickListener(object : SelectTypeDialog.OnDialogClickListener {
                        override fun onSureClickListener(time: String?) {
                            time?.let {
                                val simpleDateFormat = SimpleDateFormat("yyyy-MM")
                                // Parsing "yyyy-MM" resets instance to the first day of that month
                                // at midnight; later code uses only the year and month.
                                instance.time = simpleDateFormat.parse(it)
                                val oldYearMonth = SimpleDateFormat("yyyy年 MM月").format(instance.time)
                                tvTime.text = oldYearMonth
                                val format = SimpleDateFormat("yyyy年 MM月")
                                val nowYearMonth = format.format(oldTime.time)
                                if (nowYearMonth == format.format(instance.time)) {
                                    tvTime.text = "${format.format(instance.time)}(本月)"
                                }
                                getData()
                            }
                        }

                        // Cancelling leaves the month and the list unchanged.
                        override fun onCancelClickListener(time: String?) {
                        }
                    })
                    it.show()
                }

            }
            R.id.llOrderJob -> {
                setOrderState(1)
            }
            R.id.llOrderEnr -> {
                // Enrolment sorting is disabled for this subject, matching the hidden arrow.
                if (subject == TYPE_NOREC) {
                    return
                }
                setOrderState(2)
            }
        }
    }

    companion object {
        const val TYPE_REC = 2
        const val TYPE_NOREC = 3
        private const val TYPE = "TYPE"
        /**
         * The subject is stored under TYPE so that onCreate can read it back, including when the
         * fragment is recreated from its arguments.
         */
        @JvmStatic
        fun newInstance(subject: Int) = CoachStuByAreaFragment().apply { arguments = Bundle().apply { putInt(TYPE, subject) } }
    }
}
