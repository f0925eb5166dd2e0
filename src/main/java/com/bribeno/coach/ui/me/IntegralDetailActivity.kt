/*
 * Shows the coach's current points total above three tabbed lists of point records. init wires the
 * back and conversion buttons, builds the pager and then requests the total. The activity is its
 * own MainScope, and onDestroy cancels that scope before the base class tears down.
 */
package com.bribeno.coach.ui.me

import android.content.Intent
import android.os.Bundle

import com.bribeno.coach.R
import com.bribeno.coach.adapter.PagerAdapter
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.bean.MyIntegralBean
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.doRequest
import com.bribeno.coach.utils.getMyResult
import com.bribeno.coach.utils.onClick

import kotlinx.android.synthetic.main.activity_integral_detail.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/*
 * 积分
 * */
class IntegralDetailActivity : BaseActivity(), CoroutineScope by MainScope() {
    override fun getLayoutId(): Int {
        return R.layout.activity_integral_detail
    }

    override fun onDestroy() {
        // Cancels coroutines launched in this activity's scope, so a pending points request stops
        // when the activity is destroyed.
        cancel()
        super.onDestroy()
    }

    override fun init(savedInstanceState: Bundle?) {
        layoutBack.onClick {
            finish()
        }
        tvConversion.onClick {
            startActivity(Intent(this, ExchangeActivity::class.java))
        }
        initPage()
        getData()
    }

    private fun getData() {
        doRequest(this, this) {
            val data: MyIntegralBean? = getMyResult(IdeaApi.getCoachApiServiceByCoroutines().getMyIntegral())
            // A null result or a null nowScore both show 0.
            tvScore.text = (data?.nowScore ?: 0).toString()
        }
    }

    private fun initPage() {
        // The three fragments get TYPE 0, 1 and 2, and are paired by position with the titles 全部,
        // 收入 and 支出.
        val f1 = IntegralDetailFragment().apply {
            val bundle = Bundle()
            bundle.putInt("TYPE", 0)
            arguments = bundle
        }
        val f2 = IntegralDetailFragment().apply {
            val bundle = Bundle()
            bundle.putInt("TYPE", 1)
            arguments = bundle
        }
        val f3 = IntegralDetailFragment().apply {
            val bundle = Bundle()
            bundle.putInt("TYPE", 2)
            arguments = bundle
        }

        vpContext.adapter = PagerAdapter(
            supportFragmentManager,
            listOf(f1, f2, f3),
            listOf("全部", "收入", "支出")
        )
        // With three pages, a limit of 3 keeps every page alive once created, so switching tabs
        // never rebuilds a fragment.
        vpContext.offscreenPageLimit = 3
        vpContext.currentItem = 0
        // The tab strip is bound after the adapter is set, so it can read the page titles.
        stTab.setViewPager(vpContext)
    }
}
