/*
 * Shows the same resource and paper pages as EnrollFragment, but as an activity opened through an
 * ARouter route, with a back button that finishes it. init reads the starting page from the
 * "index" extra, builds the page list, installs a FragmentStatePagerAdapter on the support
 * fragment manager, links the TabLayout and then selects the starting page. The adapter shows each
 * page when it is instantiated and hides it when it is destroyed, reading the shared fragments
 * list. That list exists only between init and onDestroy. Page start and end are sent to the
 * analytics agent from resume and pause.
 */
package com.bribeno.coach.ui.enroll

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.router.RouterPath
import com.bribeno.coach.ui.EnrollFragment
import com.bribeno.coach.utils.StatusBarUtil
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent

@Route(path = RouterPath.ENROLL_MAIN)
class EnrollActivity : BaseActivity(), OnRefreshLoadMoreListener {

    private var enrollTab: TabLayout? = null
    private var enrollViewPager: ViewPager? = null
    private var fragments: MutableList<Fragment>? = null
    private var enrollResourceFragment: EnrollResourceFragment? = null
    private var enrollPaperFragment: EnrollPaperFragment? = null
    /**
     * The field is public on the JVM so the ARouter injector class can assign it directly. The
     * value 0 selects the first page.
     */
    @JvmField
    var index: Int = 0

    override fun onDestroy() {
        enrollResourceFragment = null
        enrollPaperFragment = null
        if (fragments != null) {
            fragments!!.clear()
        }
        fragments = null
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_enroll
    }

    override fun init(savedInstanceState: Bundle?) {
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true)
        intent.getIntExtra("index", 0)

        // A missing extra falls back to 0. The value reaches the pager only at the end of init,
        // once the adapter exists.
        index = intent.getIntExtra("index", 0)

        fragments = ArrayList()
        enrollResourceFragment = EnrollResourceFragment()
        enrollPaperFragment = EnrollPaperFragment()
        if (fragments != null) {
            fragments!!.add(enrollResourceFragment ?: EnrollResourceFragment())
            fragments!!.add(enrollPaperFragment ?: EnrollPaperFragment())
        }

        enrollTab = findViewById(R.id.enrollTab)
        if (enrollTab != null) {
            // Color.parseColor throws IllegalArgumentException on a malformed color string.
            enrollTab?.setSelectedTabIndicatorColor(Color.parseColor("#00CA84"))
        }
        enrollViewPager = findViewById(R.id.enrollViewPager)
        if (enrollViewPager != null) {
            enrollViewPager?.removeAllViews()
            enrollViewPager?.removeAllViewsInLayout()

            // Pages belong to the activity's support fragment manager here, whereas EnrollFragment
            // nests them under a child manager.
            enrollViewPager?.adapter = object :
                FragmentStatePagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return fragments!![position]
                }

                override fun getCount(): Int {
                    return if (fragments != null) {
                        fragments!!.size
                    } else 0
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    // No host check is needed, because the activity owns supportFragmentManager.
                    // The show transaction is committed separately, after super has added or
                    // reattached the page.
                    val fragment = super.instantiateItem(container, position) as Fragment
                    supportFragmentManager.beginTransaction().show(fragment)
                        .commit()
                    return fragment
                }

                // pages are only hidden, not removed, when they leave the pager
                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                    // super.destroyItem is never called, so the page is neither removed nor has
                    // its state saved, and instantiateItem later returns the same instance.
                    val fragment = fragments!![position]
                    supportFragmentManager.beginTransaction().hide(fragment)
                        .commit()
                }

                override fun getItemPosition(obj: Any): Int {
                    // Every page counts as changed on notifyDataSetChanged, so all pages are
                    // rebuilt.
                    return PagerAdapter.POSITION_NONE
                }

            }
        }

        if (enrollTab != null) {
            // Tab texts go after setupWithViewPager because that call recreates the tabs from the
            // adapter.
            enrollTab?.setupWithViewPager(enrollViewPager)
            enrollTab?.getTabAt(0)?.text = "招生素材"
            enrollTab?.getTabAt(1)?.text = "招生海报"
        }

        val image = findViewById<ImageView?>(R.id.outerBack)
        image?.setOnClickListener(View.OnClickListener { finish() })
        // This must run after the adapter is set. ViewPager clamps out-of-range values, so with 2
        // pages an index of 5 selects page 1 and -1 selects page 0.
        enrollViewPager?.currentItem = index
    }

    override fun onResume() {
        super.onResume()
        // The page is recorded under EnrollFragment's simple name, so this activity and
        // EnrollFragment report the same page name.
        MobclickAgent.onPageStart(EnrollFragment::class.simpleName)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(EnrollFragment::class.simpleName)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }
}
