/*
 * Shows a paged, filterable list of wallet balance records for a date range and a record kind:
 * all, income or expense. init fills the date fields and the filter label from the "type" extra.
 * It then wires the pickers, the date text watchers and pull-to-refresh, and calls initRequest for
 * the first load. Every reload runs one reset sequence (page 1, clear mData, new LeftMoneyAdapter
 * over the same list) before getLeftMoney, which builds the request from index and currentPage and
 * then appends or replaces rows. currentPage, index, mData and mAdapter are shared by all these
 * paths, and load-more only continues a sequence that began with a page-1 request.
 */
package com.bribeno.coach.ui.money

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.bean.repo.CoachRetailWalletBalanceDetailParamDTO
import com.bribeno.coach.bean.repo.CoachRetailWalletBalanceDetailRetDTO
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.ui.money.adapter.LeftMoneyAdapter
import com.bribeno.coach.utils.DatePicker.Attributes
import com.bribeno.coach.utils.DateUtil
import com.bribeno.coach.utils.PickerDateUtil
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.ToastUtils
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.utils.endRequest
import com.bribeno.coach.utils.getMyResult
import com.bribeno.coach.widget.dialog.SelectTypeDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import java.util.Date

/**
 * The activity is itself a coroutine scope by delegation to MainScope, and onDestroy cancels that
 * scope.
 */
class LeftMoneyActivity : BaseActivity(), CoroutineScope by MainScope() {
    private var context: Context? = null
    /**
     * Launch mode taken from the "type" intent extra. Only the value 1 is treated specially: it
     * selects today-only dates and the income filter.
     */
    private var type = 0
    /**
     * True only between a click on the type layout and the next confirm or cancel. This lets
     * onSureClickListener tell the type picker apart from the date pickers, which share
     * clickButton.
     */
    private var isClickType = false
    /*** 日期dialog*/
    private var dateDialog: SelectTypeDialog? = null
    /*** 选择器数据*/
    private var dateAtt: MutableList<Attributes>? = null
    /**
     * Record-kind filter, where 0 is all, 1 is income and 2 is expense, matching positions in the
     * type list built in init. getLeftMoney maps it to the request's seventh argument.
     */
    private var index = 0
    /**
     * Read once in init through SpUtils under the key "STU_TOKEN", empty if absent, and sent with
     * every balance request.
     */
    private var ctl_token = ""


    override fun init(savedInstanceState: Bundle?) {


        setContentView("余额明细", true)
        context = this
        ctl_token = SpUtils.getString(this@LeftMoneyActivity, "STU_TOKEN", "")
        type = intent.getIntExtra("type", 0)
        type = this@LeftMoneyActivity.intent.getIntExtra("type", 0)
        val dataAllTyoe = arrayListOf("全部", "收入", "支出")
        val dataAdapterType = ArrayAdapter(this, R.layout.item_balance_type, dataAllTyoe)

        // The dates are set here, before the text watchers below are added, so these assignments
        // trigger no reload; the first load comes from initRequest at the end of init. Any type
        // other than 1 gets a range from DateUtil.todayBeforeMonth(Date()) to today, while type 1
        // gets today for both ends.
        if (type != 1) {
            findViewById<TextView>(R.id.startDate).text = DateUtil.todayBeforeMonth(Date())
            findViewById<TextView>(R.id.endDate).text =
                DateUtil.calendarToString(DateUtil.stringToCalendar(DateUtil.today()))
        } else {
            findViewById<TextView>(R.id.startDate).text =
                DateUtil.calendarToString(DateUtil.stringToCalendar(DateUtil.today()))
            findViewById<TextView>(R.id.endDate).text =
                DateUtil.calendarToString(DateUtil.stringToCalendar(DateUtil.today()))

        }
        // Type 1 starts on the income filter and labels filterType with the second list entry.
        // Other types start on "all" and leave the label as the layout sets it.
        index = if(type == 1){
            1
        }else {
            0
        }
        if(index == 1){
            findViewById<TextView>(R.id.filterType).text = (dataAllTyoe.get(1))

        }


        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        findViewById<LinearLayout>(R.id.layout_type).setOnClickListener {

            // Set before clickButton so the confirm callback turns the chosen text into index
            // instead of treating it as a date.
            isClickType = true
            //初始化类型选项
            dateAtt = PickerDateUtil.initTypeDate(dataAllTyoe)

            clickButton(
                findViewById(R.id.filterType),
                findViewById(R.id.image_type),
                dateAtt!!
            )

        }

        // Date pickers are seeded from the current field text and do not set isClickType. A reload
        // for a date change therefore comes from the text watchers below, not from the confirm
        // callback.
        findViewById<LinearLayout>(R.id.layout_startTime).setOnClickListener {

            //设置年月日初始化
            dateAtt = PickerDateUtil.initYearMonthDayData(
                findViewById<TextView>(R.id.startDate).text.toString()

            )
            clickButton(
                findViewById(R.id.startDate),
                findViewById(R.id.startImg),
                dateAtt!!
            )

        }

        findViewById<LinearLayout>(R.id.layout_endTime).setOnClickListener {

            //设置年月日初始化
            dateAtt = PickerDateUtil.initYearMonthDayData(
                findViewById<TextView>(R.id.endDate).text.toString()

            )
            clickButton(
                findViewById(R.id.endDate),
                findViewById(R.id.endImg),
                dateAtt!!
            )

        }

        findViewById<TextView>(R.id.startDate).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Compares both fields as longs parsed with DateTool.format4; a start later than the
            // end is rejected with a toast and replaced by the end text. That assignment re-enters
            // this watcher, and because the dates are now equal, the second pass runs the reset
            // and one reload. The return stops the first pass from loading a second time.
            override fun afterTextChanged(s: Editable) {

                if (DateTool.String2Long(
                        findViewById<TextView>(R.id.startDate).text.toString().trim()
                        , DateTool.format4
                    ) > DateTool.String2Long(
                        findViewById<TextView>(R.id.endDate).text.toString().trim()
                        , DateTool.format4
                    )
                ) {
                    ToastUtils.error("开始时间不能大于结束时间")

                    findViewById<TextView>(R.id.startDate).text = findViewById<TextView>(R.id.endDate).text.toString()
                    return
                }

                // Same reset as initRequest: the list is shown, the empty view hidden, the page
                // set to 1, the rows cleared and a fresh adapter bound to the same mData list.
                // This makes the next response count as a first page.
                findViewById<RecyclerView>(R.id.detailRecycler)?.visibility = View.VISIBLE
                findViewById<View>(R.id.noResource)?.visibility = View.GONE
                currentPage = 1
                mData.clear()
                mAdapter = null
                mAdapter = LeftMoneyAdapter(R.layout.item_left_money, mData)
                findViewById<RecyclerView>(R.id.detailRecycler)?.adapter = mAdapter

                getLeftMoney(s.toString().trim()
                    , findViewById<TextView>(R.id.endDate).text.toString().trim())

            }
        })
        findViewById<TextView>(R.id.endDate).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Mirror of the start watcher: an end earlier than the start is replaced by the start
            // text, and the re-entered watcher then does the single reload.
            override fun afterTextChanged(s: Editable) {
                if (DateTool.String2Long(
                        findViewById<TextView>(R.id.startDate).text.toString().trim()
                        , DateTool.format4
                    ) > DateTool.String2Long(
                        findViewById<TextView>(R.id.endDate).text.toString().trim()
                        , DateTool.format4
                    )
                ) {
                    ToastUtils.error("结束时间不能小于开始时间")
                    findViewById<TextView>(R.id.endDate).text = findViewById<TextView>(R.id.startDate).text.toString()
                    return
                }

                findViewById<RecyclerView>(R.id.detailRecycler)?.visibility = View.VISIBLE
                findViewById<View>(R.id.noResource)?.visibility = View.GONE
                currentPage = 1
                mData.clear()
                mAdapter = null
                mAdapter = LeftMoneyAdapter(R.layout.item_left_money, mData)
                findViewById<RecyclerView>(R.id.detailRecycler)?.adapter = mAdapter
                getLeftMoney(findViewById<TextView>(R.id.startDate).text.toString().trim()
                    , s.toString().trim())
            }
        })



        mAdapter = LeftMoneyAdapter(R.layout.item_left_money, mData)
        // Both gestures start enabled; getLeftMoney turns load-more off once a short page arrives.
        findViewById<SmartRefreshLayout>(R.id.sRefresh)?.apply {
            setEnableRefresh(true) //是否启用下拉刷新功能
            setEnableLoadMore(true) //是否启用上拉加载功能

            // Re-enables load-more, which an earlier short page may have turned off, then reloads
            // from page 1 with the current dates and filter.
            setOnRefreshListener {
                this@LeftMoneyActivity.findViewById<SmartRefreshLayout>(R.id.sRefresh)?.setEnableLoadMore(true)
                this@LeftMoneyActivity.findViewById<RecyclerView>(R.id.detailRecycler)?.visibility = View.VISIBLE
                this@LeftMoneyActivity.findViewById<View>(R.id.noResource)?.visibility = View.GONE
                currentPage = 1
                mData.clear()
                mAdapter = null
                mAdapter = LeftMoneyAdapter(R.layout.item_left_money, mData)
                this@LeftMoneyActivity.findViewById<RecyclerView>(R.id.detailRecycler)?.adapter = mAdapter
                getLeftMoney(this@LeftMoneyActivity.findViewById<TextView>(R.id.startDate).text.toString().trim()
                    , this@LeftMoneyActivity.findViewById<TextView>(R.id.endDate).text.toString().trim())
            }
            // No reset here: currentPage was already advanced by getLeftMoney after the last full
            // page, so this fetches the next page with the same dates and filter.
            setOnLoadMoreListener {
                getLeftMoney(this@LeftMoneyActivity.findViewById<TextView>(R.id.startDate).text.toString().trim()
                    , this@LeftMoneyActivity.findViewById<TextView>(R.id.endDate).text.toString().trim())
            }
        }
        initRequest()
    }

    /**
     * Next page to request, starting at 1. It is raised only after a full page of 20 records
     * arrives.
     */
    private var currentPage = 1
    var mAdapter: LeftMoneyAdapter? = null
    /**
     * Backing list shared by every LeftMoneyAdapter created here. Resets clear it in place rather
     * than replacing it.
     */
    var mData = mutableListOf<CoachRetailWalletBalanceDetailRetDTO.MoneyRecord>()

    //进入页面时重置列表并按当前条件请求数据
    private fun initRequest() {
        findViewById<RecyclerView>(R.id.detailRecycler)?.visibility = View.VISIBLE
        findViewById<View>(R.id.noResource)?.visibility = View.GONE
        currentPage = 1
        mData.clear()
        mAdapter = null
        mAdapter = LeftMoneyAdapter(R.layout.item_left_money, mData)
        findViewById<RecyclerView>(R.id.detailRecycler)?.adapter = mAdapter
        getLeftMoney(findViewById<TextView>(R.id.startDate).text.toString().trim()
            , findViewById<TextView>(R.id.endDate).text.toString().trim())
    }

    /**
     * Sends one page request for the given dates with a fixed page size of 20, then merges the
     * records into mData according to currentPage.
     */
    private fun getLeftMoney(start: String, end: String) {
        findViewById<RecyclerView>(R.id.detailRecycler).adapter = mAdapter
        // A page-1 request turns load-more back on, since it starts a new paging sequence.
        if (currentPage == 1) findViewById<SmartRefreshLayout>(R.id.sRefresh)?.setEnableLoadMore(true)
        doRequest {


            // Only the seventh argument depends on index: null for 0 or any unknown value, true
            // for 1 and false for 2. Every other argument is the same in each branch: currentPage,
            // two empty lists, start, end, an empty string and 20.
            val userTeacherResult = IdeaApi.getStuApiServiceByCoroutines()
                .getBalanceDetail(
                    ctl_token,
                    when (index) {
                        0 ->{
                            CoachRetailWalletBalanceDetailParamDTO(
                                currentPage, ArrayList(), ArrayList(), start, end, "", null, 20
                               )
                        }
                        1 -> {
                            CoachRetailWalletBalanceDetailParamDTO(
                                    currentPage, ArrayList(), ArrayList(), start, end, "", true, 20
                            )
                            }
                        2 ->
                            CoachRetailWalletBalanceDetailParamDTO(
                                    currentPage, ArrayList(), ArrayList(), start, end, "", false, 20
                            )
                        else -> {
                            CoachRetailWalletBalanceDetailParamDTO(
                                    currentPage, ArrayList(), ArrayList(), start, end, "", null, 20
                            )
                        }

                    }

                )

            // Ends the refresh or load indicator before the code is checked, so it stops on
            // success and failure alike.
            findViewById<SmartRefreshLayout>(R.id.sRefresh)?.endRequest()
            // Only a trimmed code of "200" touches the list; "-1" goes to getMyResult, and any
            // other code leaves the list as it was.
            if (userTeacherResult.code.trim() == "200") {
                if (userTeacherResult.result != null && userTeacherResult.result!!.records != null) {
                    // Later pages append. positionStart is the size before addAll, so 20 existing
                    // rows plus 20 new ones mark item 19 as changed and insert positions 20 to 39.
                    if (currentPage != 1) {
                        var positionStart = mData.size
                        mData.addAll(userTeacherResult.result!!.records!!)
                        mAdapter?.notifyItemChanged(positionStart - 1)
                        mAdapter?.notifyItemRangeInserted(
                            positionStart,
                            userTeacherResult.result!!.records?.size!!
                        );
                    } else {
                        // An empty first page swaps the list for the empty view; the full refresh
                        // below then shows no rows.
                        if (userTeacherResult.result!!.records?.size!! < 1) {
                            findViewById<RecyclerView>(R.id.detailRecycler)?.visibility = View.GONE
                            findViewById<View>(R.id.noResource)?.visibility = View.VISIBLE
                        }
                        mData.addAll(userTeacherResult.result!!.records!!)
                        mAdapter?.notifyDataSetChanged()
                    }
                    // A page with more than 19 records is full, so more may follow and currentPage
                    // advances. For example, 20 records move to page 2, while 7 records finish the
                    // load-more animation and disable load-more until a page-1 request or refresh
                    // turns it back on.
                    if (userTeacherResult.result!!.records?.size!! > 19) {
                        currentPage += 1
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.sRefresh)?.finishLoadMore()
                        findViewById<SmartRefreshLayout>(R.id.sRefresh)?.setEnableLoadMore(false)

                    }
                } else {
                    // A missing result or records list only stops the load-more animation; the
                    // page is not advanced.
                    findViewById<SmartRefreshLayout>(R.id.sRefresh)?.finishLoadMore()
                }
            } else if (userTeacherResult.code == "-1") {
                userTeacherResult.getMyResult()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_left_money
    }

    override fun onDestroy() {
        // Cancels this activity's MainScope before the base class tears down.
        cancel()
        super.onDestroy()
    }
    /**
     * Shared by the type picker and both date pickers. The context must be set, which init does
     * before any click can occur.
     */
    private fun clickButton(
        view: TextView, imageView: ImageView, dateAtt: MutableList<Attributes>) {
        // The list and the empty view stay hidden while a picker is open. A confirmed choice
        // reloads; any other close brings back their earlier state.
        val listVisibility = findViewById<RecyclerView>(R.id.detailRecycler).visibility
        val emptyVisibility = findViewById<View>(R.id.noResource).visibility
        findViewById<RecyclerView>(R.id.detailRecycler).visibility = View.GONE
        findViewById<View>(R.id.noResource).visibility = View.GONE
        dateDialog = SelectTypeDialog(context!!, view, dateAtt)
        dateDialog?.setRightImage(imageView)
        dateDialog?.setOnDismissListener {
            if (findViewById<RecyclerView>(R.id.detailRecycler).visibility == View.GONE && findViewById<View>(R.id.noResource).visibility == View.GONE) {
                findViewById<RecyclerView>(R.id.detailRecycler).visibility = listVisibility
                findViewById<View>(R.id.noResource).visibility = emptyVisibility
            }
        }
        dateDialog?.show()
        // Attached after show(); a confirm reloads here only when the type picker is open.
        dateDialog?.setOnDialogClickListener(object : SelectTypeDialog.OnDialogClickListener {
            override fun onSureClickListener(time: String) {
                if (isClickType) {
                    // Text matching no option leaves index unchanged, but the reload below still
                    // runs.
                    when (time.trim()) {
                        "全部" -> {
                            index = 0
                        }
                        "收入" -> {
                            index = 1
                        }
                        "支出" -> {
                            index = 2
                        }
                    }
                    findViewById<RecyclerView>(R.id.detailRecycler)?.visibility = View.VISIBLE
                    findViewById<View>(R.id.noResource)?.visibility = View.GONE
                    currentPage = 1
                    mData.clear()
                    mAdapter = null
                    mAdapter = LeftMoneyAdapter(R.layout.item_left_money, mData)
                    findViewById<RecyclerView>(R.id.detailRecycler)?.adapter = mAdapter
                    getLeftMoney(findViewById<TextView>(R.id.startDate).text.toString().trim()
                        ,findViewById<TextView>(R.id.endDate).text.toString().trim())
                }

                // Cleared after every confirm, and on cancel below, so a later date-picker confirm
                // is not read as a type choice.
                isClickType = false

            }

            override fun onCancelClickListener(time: String) {
                isClickType = false

            }

        })


    }
}
