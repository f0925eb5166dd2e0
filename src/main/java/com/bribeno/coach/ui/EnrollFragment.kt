/*
 * Hosts a two-page tabbed pager inside a fragment. init builds a resource page and a paper page,
 * hands them to a FragmentStatePagerAdapter on the child fragment manager, and links a TabLayout
 * to the pager. The adapter serves pages from the shared fragments list, shows each page again
 * when it is instantiated and hides it when it is destroyed. The list exists only from init to
 * onDestroy, and getItem and destroyItem read it with !!, so those paths need it non-null. Resume
 * and pause report page start and end to the Umeng analytics agent.
 */
package com.bribeno.coach.ui

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseFragment
import com.bribeno.coach.ui.enroll.EnrollPaperFragment
import com.bribeno.coach.ui.enroll.EnrollResourceFragment
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.umeng.analytics.MobclickAgent

class EnrollFragment : BaseFragment(), OnRefreshLoadMoreListener {

    private var enrollTab: TabLayout? = null
    private var enrollViewPager: ViewPager? = null
    /**
     * List order is tab order: index 0 is the resource page, index 1 the paper page.
     */
    private var fragments: MutableList<Fragment>? = null
    private var enrollResourceFragment: EnrollResourceFragment? = null
    private var enrollPaperFragment: EnrollPaperFragment? = null

    override fun onDestroy() {
        enrollResourceFragment = null
        enrollPaperFragment = null
        // The list is emptied and dropped before super.onDestroy, and from then on the adapter's
        // getCount reports 0.
        if(fragments != null){
            fragments!!.clear()
        }
        fragments = null
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_enroll
    }

    override fun init(savedInstanceState: Bundle?) {
        fragments = ArrayList()
        enrollResourceFragment = EnrollResourceFragment()
        enrollPaperFragment = EnrollPaperFragment()
        if (fragments != null) {
            fragments!!.add(enrollResourceFragment ?: EnrollResourceFragment())
            fragments!!.add(enrollPaperFragment ?: EnrollPaperFragment())
        }

        enrollTab = rootView.findViewById(R.id.enrollTab)
        enrollViewPager = rootView.findViewById(R.id.enrollViewPager)
        if (enrollViewPager != null) {
            // Clears any child views already inside the pager so that only adapter-created pages
            // sit in it.
            enrollViewPager?.removeAllViews()
            enrollViewPager?.removeAllViewsInLayout()

            // childFragmentManager nests the pages under this fragment, so they follow its
            // lifecycle rather than the activity's.
            enrollViewPager?.adapter = object :
                FragmentStatePagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return fragments!![position]
                }

                override fun getCount(): Int {
                    return if (fragments != null) {
                        fragments!!.size
                    } else 0
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    // super adds or reattaches the page. Because destroyItem never calls super,
                    // the adapter keeps its record of the page, so a returning position gets the
                    // same instance back, which is shown again here.
                    val fragment = super.instantiateItem(container, position) as Fragment
                    val activity = activity
                    // Transactions are skipped while the fragment has no host activity, because
                    // the child manager is not usable then.
                    if (activity != null) {
                        childFragmentManager.beginTransaction().show(fragment)
                            .commit()
                    }
                    return fragment
                }

                // pages are only hidden, not removed, when they leave the pager
                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                    val fragment = fragments!![position]
                    val activity = activity
                    if (activity != null) {
                        childFragmentManager.beginTransaction().hide(fragment)
                            .commit()
                    }
                }

                override fun getItemPosition(obj: Any): Int {
                    // POSITION_NONE marks every page as stale on notifyDataSetChanged, so all
                    // pages are re-instantiated.
                    return PagerAdapter.POSITION_NONE
                }

            }
        }

        if (enrollTab != null) {
            // Builds one tab per adapter page, two here, with no titles because the adapter
            // supplies none. The texts must be set after this call, because it rebuilds the tabs.
            // getTabAt returns null past the tab count, which turns the assignment into a no-op.
            enrollTab?.setupWithViewPager(enrollViewPager)
            enrollTab?.getTabAt(0)?.text = "招生素材"
            enrollTab?.getTabAt(1)?.text = "招生海报"
        }
    }

    override fun onResume() {
        super.onResume()
        // Together with onPageEnd in onPause, this brackets the time the fragment is resumed,
        // recorded under its simple class name.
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
