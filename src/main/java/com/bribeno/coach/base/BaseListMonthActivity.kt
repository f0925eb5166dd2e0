/*
 * Shared attendance list screen: subclasses supply the title, the adapter and the loader
 * getData(startTime, endTime, searchStr), and they hand results back through setData. In month
 * mode (mType not 2), a period runs from the 26th of the previous month to the 25th of the viewed
 * month. instance holds the viewed month and oldTime the latest month allowed, and the arrows move
 * instance by one month and reload. In day mode (mType 2), the arrows only reload. init reads
 * mType, so setType must come before init to affect the first load.
 */
package com.bribeno.coach.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bribeno.coach.R
import com.bribeno.coach.utils.ClearEditText
import com.bribeno.coach.utils.DateUtil
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 考勤日历 公用列表界面
 * mType=2 为一天日历 list界面 反之为一个月 list
 */
abstract class BaseListMonthActivity<T> : BaseActivity(), View.OnClickListener {
    /**
     * Created once by getAdapter in initRecyclerView; it renders mList, which setData refills in
     * place before notifying.
     */
    private var mAdapter: BaseRecycleAdapter<T>? = null
    val mList = ArrayList<T>()// 数据源
    /**
     * Made visible whenever the last setData left mList empty.
     */
    private lateinit var nothingView: LinearLayout

    /**
     * 2 为一天的考勤日历，其他表示一个月的
     */
    var mType = 0

    /**
     * 记录本月的时间，作为可选择的最晚月份
     * 考勤日历 规定一个月的时间  26（含）到 25（含）
     */
    private lateinit var oldTime: Calendar

    protected override fun getLayoutId(): Int
        = R.layout.activity_list_month

    override fun init(savedInstanceState: Bundle?) {
        setContentView(setTitle(), true)
        // Both start at now; oldTime stays fixed as the upper bound, while instance moves with the
        // arrows.
        oldTime = Calendar.getInstance()
        instance = Calendar.getInstance()
        // initMyView must run before the first getData, because it may move both calendars to the
        // next month and the first load has to use that shifted month.
        initRecyclerView()
        initMyView()
        //    设置数据
        if (mType != 2) {
            getData(instance)
        } else {
            getData(instance)
        }
        val searchEdt = findViewById<ClearEditText>(R.id.et_search_content)
        searchEdt.setHint("学员姓名，手机号码")
        // On the search key, the keyboard is hidden and the current period is reloaded;
        // getData(calendar) reads the box text itself. Returning false lets the default editor
        // handling still run.
        searchEdt.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(view)
                getData(instance)
            }
            false
        }
        findViewById<ClearEditText>(R.id.et_search_content).setHint("学员姓名，手机号码")
        findViewById<View>(R.id.search_view).visibility = if (setSearchVisibility()) View.VISIBLE else View.GONE
    }

    private lateinit var instance: Calendar

    abstract fun setTitle(): String
    open fun setSearchVisibility(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun hideKeyboard(view: View) {
        val iBinder = view.windowToken
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Replaces the rows rather than appending to them: a null list clears the rows and shows the
     * empty view, and count is written to tv_count independently of the list size.
     */
    fun setData(list: List<T>?, count: Int?) {
        mList.clear()
        // 先清楚原有集合
        if (null != list)
          mList.addAll(list)
        // 在添加集合
        mAdapter?.notifyDataSetChanged()
        if (mList.isEmpty()) {
            nothingView.visibility = View.VISIBLE
        } else {
            nothingView.visibility = View.GONE
        }
        (findViewById<View>(R.id.tv_count) as TextView).text = "" + count
    }

    /**
     * Returns the same trimmed search text that getData(calendar) passes on.
     */
    fun getSearchStr(): String {
        return findViewById<ClearEditText>(R.id.et_search_content).text.toString().trim()
    }

    private fun initMyView() {
        val ivRight = findViewById<View>(R.id.iv_right) as ImageView
        val ivLeft = findViewById<View>(R.id.iv_left) as ImageView
        nothingView = findViewById<View>(R.id.nothing_iv) as LinearLayout
        nothingView.visibility = View.GONE
        ivRight.setOnClickListener(this)
        ivLeft.setOnClickListener(this)
        // 这个月已开始
        if (mType != 2 && instance[Calendar.DAY_OF_MONTH] > 25) {
            oldTime.add(Calendar.MONTH, +1)
            instance.add(Calendar.MONTH, +1)
        }
        val df = SimpleDateFormat("yyyy年MM月")
        val time = df.format(instance.time)
        if (mType != 2) {
            (findViewById<View>(R.id.tv_time) as TextView).text = time + "(本月)"
        } else {
            (findViewById<View>(R.id.tv_time) as TextView).text = DateUtil.time.format(instance.time)+"(今日)"
        }
    }

    private fun initRecyclerView() {
        val listRv = findViewById<View>(R.id.list_rv) as RecyclerView
        listRv.layoutManager = LinearLayoutManager(this@BaseListMonthActivity, LinearLayoutManager.VERTICAL, false)
        mAdapter = getAdapter()
        listRv.adapter = mAdapter
    }

    abstract fun getAdapter(): BaseRecycleAdapter<T>


    /**
     * 获取本月+上月26日 到本月25日的列表
     *
     * @param calendar 本月
     */
    open fun getData(calendar: Calendar) {
        // For an April calendar, this builds the end from April plus -25 and the start from the
        // cloned, one-month-earlier March plus -26; cloning keeps instance itself unchanged.
        val thisM = DateUtil.time18.format(calendar.time)
        val oldInstance = calendar.clone() as Calendar
        oldInstance.add(Calendar.MONTH, -1)
        val oldM = DateUtil.time18.format(oldInstance.time)
        getData(oldM + "-26", thisM + "-25", findViewById<ClearEditText>(R.id.et_search_content).text.toString().trim())
    }

    /**
     * Implemented by subclasses to load the period; searchStr defaults to null, but
     * getData(calendar) always passes the trimmed box text, which may be empty.
     */
    abstract fun getData(startTime: String, endTime: String, searchStr: String? = null)

    /**
     * Year times 12 plus month gives one comparable number per month; for example, March 2024
     * (MONTH 2) is 24290.
     */
    private fun monthIndex(calendar: Calendar) = calendar[Calendar.YEAR] * 12 + calendar[Calendar.MONTH]

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_right -> {
                if (mType != 2) {
                    // Once instance has reached oldTime's month, the right arrow does nothing.
                    // Both move only by whole months, so they are compared by year and month.
                    if (monthIndex(oldTime) <= monthIndex(instance)) {
                        // 不可以继续选择
                        return
                    }
                    // 当前时间 加一个月
                    instance.add(Calendar.MONTH, +1)
                    // 判断是否为当前月
                    val df = SimpleDateFormat("yyyy年MM月")
                    val time = df.format(instance.time)
                    (findViewById<View>(R.id.tv_time) as TextView).text = time
                    // After the step, reaching oldTime's month restores the (本月) label.
                    if (monthIndex(oldTime) <= monthIndex(instance)) {

                        (findViewById<View>(R.id.tv_time) as TextView).text = time + "(本月)"
                    }
                    getData(instance)
                } else {
                    // In day mode, the date is not moved; the same day is reloaded.
                    getData(instance)
                }
            }
            R.id.iv_left -> {
                if (mType != 2) {
                    // No lower bound is checked, so the left arrow can go back any number of
                    // months, and those months are labelled without (本月).
                    instance.add(Calendar.MONTH, -1)
                    val df = SimpleDateFormat("yyyy年MM月")
                    val time = df.format(instance.time)
                    (findViewById<View>(R.id.tv_time) as TextView).text = time
                    getData(instance)
                } else {
                    getData(instance)
                }
            }
        }
    }

    /**
     * onClick reads mType on every tap, but the month shift and the header label in init use only
     * the value set before init runs.
     */
    open fun setType(type: Int) {
        this.mType = type
    }

}
