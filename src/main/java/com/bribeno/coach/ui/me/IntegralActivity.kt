/*
 * Shows the user's points screen: current and monthly points, the latest finished task, a
 * last-update date split into single digits, and two ranking pages (type 1 and type 2) in a tabbed
 * pager. init wires the collapsing app bar, pull-to-refresh and click handlers, creates or reuses
 * the two fragments, then calls getData and initPage. getData runs inside this activity's
 * MainScope through doRequest. It loads the points summary first, then both rankings with one
 * shared timestamp, and pushes them to the fragments. time, allRank and areaRank keep the last
 * results so the back-to-top button can push them again without a new request.
 */
package com.bribeno.coach.ui.me

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bribeno.coach.R
import com.bribeno.coach.adapter.PagerAdapter
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.bean.IntegralRankBean
import com.bribeno.coach.bean.MyIntegralBean
import com.bribeno.coach.bean.paramter.IntegralRankParam
import com.bribeno.coach.event.ScrollTopEvent
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.router.RouterPath
import com.bribeno.coach.utils.AppUtil
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.utils.endRequest
import com.bribeno.coach.utils.getMyResult
import com.bribeno.coach.utils.onClick
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_integral.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Matcher
import java.util.regex.Pattern

@Route(path = RouterPath.MINE_INTEGRAL)
class IntegralActivity : BaseActivity(), CoroutineScope by MainScope() {

    val TAG = "IntegralActivity"

    lateinit var allRankFragment: IntegralFragment  //  全校排名
    lateinit var areaRankFragment: IntegralFragment    //  片区排名

    /**
     * True while the app bar's visible height is at least toolBarHeight; onPageSelected only
     * resets the pager height when this is false.
     */
    var isExpansion: Boolean = true
    /**
     * Milliseconds taken at the start of each getData; the same value is formatted into both rank
     * requests and passed to both fragments.
     */
    var time = 0L
    /**
     * Last rankings received; they stay null until getData's requests return a result.
     */
    var allRank: IntegralRankBean? = null
    var areaRank: IntegralRankBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_integral
    }

    override fun onDestroy() {
        // Cancels the MainScope before super so coroutines started by doRequest stop once the
        // activity is destroyed.
        cancel()
        super.onDestroy()
    }

    override fun init(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarColor(R.color.theme).init()
        val statusBar: Int = AppUtil.getStatusBarHeight(this)
        app_bar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val toolBarHeight = statusBar + toolbar.measuredHeight + 100
            // verticalOffset is 0 when fully expanded and grows negative while collapsing, so this
            // is the app bar height still on screen.
            val offForEnd = appBarLayout.measuredHeight + verticalOffset
            Log.d(
                TAG,
                "init: status = $statusBar toolBarHeight = $toolBarHeight appBarLayout = ${appBarLayout.measuredHeight} offForEnd= $offForEnd"
            )
            // Example: statusBar 60 and toolbar 120 give toolBarHeight 280; offForEnd 230 shows
            // llBack with alpha (280-230)/100 = 0.5, and offForEnd 180 gives 1.0.
            if (offForEnd >= toolBarHeight) {
                isExpansion = true
                llBack.visibility = View.GONE
            } else {
                isExpansion = false
                llBack.visibility = View.VISIBLE
                val alpha = (toolBarHeight - offForEnd).toFloat() / 100
                llBack.alpha = alpha
                Log.d(TAG, "init: alpha = $alpha")
            }
        }
        // The fragments are created before getData so that its callbacks can call setData on them.
        // After a restore the pager's own fragments are used again.
        allRankFragment = supportFragmentManager.findFragmentByTag("android:switcher:${vpContext.id}:0") as? IntegralFragment ?: IntegralFragment(vpContext)
        areaRankFragment = supportFragmentManager.findFragmentByTag("android:switcher:${vpContext.id}:1") as? IntegralFragment ?: IntegralFragment(vpContext)

        slRefresh.setEnableRefresh(true)
        slRefresh.setEnableLoadMore(false)
        // Pull-to-refresh reruns getData, which takes a new time and reloads all three requests.
        slRefresh.setOnRefreshListener {
            getData()
        }

        // Expands the bar, scrolls to the top and resends the cached rankings with the same time,
        // so the fragments return to their first page without a network call.
        llBack.setOnClickListener {
            app_bar.setExpanded(true)
            nsScroll.smoothScrollTo(0, 0)
            allRankFragment.setData(time, allRank)
            areaRankFragment.setData(time, areaRank)
            EventBus.getDefault().post(ScrollTopEvent())
        }

        onClick(ivBack) {
            onBackPressed()
        }
        onClick(llMyIntegral) {
            startActivity(Intent(this, IntegralDetailActivity::class.java))
        }
        onClick(llTaskMore) {
            startActivity(Intent(this, TaskActivity::class.java))
        }
        onClick(tvConvert) {
            startActivity(Intent(this, ExchangeActivity::class.java))
        }

        // getData starts the requests; initPage then sets the fragments' arguments and attaches
        // the adapter.
        getData()
        initPage()
    }

    private fun initPage() {
        val bundle = Bundle()
        // TYPE 1 and 2 match the first argument of the two IntegralRankParam values built in
        // getData.
        bundle.putInt("TYPE", 1)
        allRankFragment.arguments = bundle
        val bundle1 = Bundle()
        bundle1.putInt("TYPE", 2)
        areaRankFragment.arguments = bundle1
        vpContext.adapter =
            PagerAdapter(supportFragmentManager, listOf(allRankFragment, areaRankFragment), listOf("全校排名", "片区排名"))
        // A limit of 2 keeps both pages alive, so setData reaches fragments whose views are
        // already built.
        vpContext.offscreenPageLimit = 2
        vpContext.currentItem = 0
        stTab.setViewPager(vpContext)
        vpContext.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                if (!isExpansion) {
                    vpContext.resetHeight(position)
                }
            }

        })
    }

    fun getData() {
        time = Date().time
        doRequest(this, this) {
            val request = IdeaApi.getCoachApiServiceByCoroutines()
            val myIntegral = request.getMyIntegral().getMyResult<MyIntegralBean>()
            initView(myIntegral)
            val dateStr = myIntegral?.addTime ?: ""
            // A missing or empty addTime hides the date row instead of trying to parse it.
            if (dateStr.isNullOrEmpty()) {
                llTime.visibility = View.GONE
            } else {
                llTime.visibility = View.VISIBLE
                // addTime is read with the year/month/day character pattern and rewritten as
                // yyyy-MM-dd, the form setDateTime splits on dashes.
                val date = SimpleDateFormat("yyyy年MM月dd日").parse(dateStr ?: "")
                setDateTime(SimpleDateFormat("yyyy-MM-dd").format(date))

            }
            // One formatted timestamp is used for both requests so the two rankings describe the
            // same moment.
            val formatTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time)
            val param1 =
                IntegralRankParam(1, formatTime, 1)
            // The two rank requests run one after the other in the same coroutine; both finish
            // before either fragment is updated.
            allRank = request.getIntegralRank(param1).getMyResult<IntegralRankBean>()
            val param2 =
                IntegralRankParam(2, formatTime, 1)
            areaRank = request.getIntegralRank(param2).getMyResult<IntegralRankBean>()
            allRankFragment.setData(time, allRank)
            areaRankFragment.setData(time, areaRank)
            // Stops the refresh animation only after every request in this block has finished.
            endRequest(slRefresh)
        }
    }

    private fun initView(myIntegral: MyIntegralBean?) {
        // A null bean or missing scores show 0.
        tvCurIntegral.text = (myIntegral?.nowScore ?: 0).toString()
        tvCurMonth.text = (myIntegral?.monthScore ?: 0).toString()
        tvTaskName.text = myIntegral?.taskName ?: "暂无完成任务"
        if (myIntegral?.taskWhere == null) {
            tvTaskRemark.text = "快去完成任务吧"
        } else {
            // Builds taskWhere + "获得积分" + score + "分"; a score of 5 ends the text in "5分".
            val str = myIntegral.taskWhere?.plus("获得积分")?.plus(myIntegral?.taskScore ?: 0)
                ?.plus("分") ?: ""
            val p: Pattern = Pattern.compile("\\d+")
            val m: Matcher = p.matcher(str)
            var start = 0
            var end = 0
            // Each match overwrites start and end, so only the last run of digits, normally the
            // score, is coloured. With no digits, both stay 0 and the span covers nothing.
            while (m.find()) {
                start = m.start()
                end = m.end()
            }
            val span = SpannableString(str)
            span.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.red_59)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            tvTaskRemark.text = span
        }
    }

    /**
     * 设置时间
     */
    private fun setDateTime(time: String) {
        // Fewer than three parts leaves the digit views unchanged.
        val dates = time.split("-")
        if (dates.size < 3) {
            return
        }
        val years = dates[0]
        // Each digit goes into its own view; yyyy-MM-dd zero-pads, so the year has four characters
        // and month and day have two each.
        tvYearNum1.text = years[0].toString()
        tvYearNum2.text = years[1].toString()
        tvYearNum3.text = years[2].toString()
        tvYearNum4.text = years[3].toString()
        val months = dates[1]
        tvMouth1.text = months[0].toString()
        tvMouth2.text = months[1].toString()
        val days = dates[2]
        tvDay1.text = days[0].toString()
        tvDay2.text = days[1].toString()
    }
}
