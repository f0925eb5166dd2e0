/*
 * Shows a paged list of feedback entries and their replies, fetched with a token read from
 * SpUtils, and lets the user open a reply screen or expand an entry's full reply thread. init
 * wires the refresh layout, list and adapter, then asks for page 1. Pull-to-refresh, load-more,
 * the retry button and a CloseEvent all go through feedBackList, which replaces the adapter data
 * on page 1 and appends on later pages. mPage is shared state: it is raised before a load-more
 * request and lowered again if that request fails. Expanding an entry whose replies are not yet
 * complete calls replyList, which fills that item's reply list in place and marks it complete, so
 * later taps only toggle it.
 */
package com.bribeno.coach.ui.me

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.base.BasicResponse
import com.bribeno.coach.bean.repo.FeedBackInfo
import com.bribeno.coach.bean.repo.FeedBackListInfo
import com.bribeno.coach.event.CloseEvent
import com.bribeno.coach.net.CommonObserver
import com.bribeno.coach.net.IdeaApi
import com.bribeno.coach.utils.AppUtil
import com.bribeno.coach.utils.LinearSpacingItemDecoration
import com.bribeno.coach.utils.ScreenUtils
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.widget.ExpandableLinearLayout
import com.bribeno.coach.widget.MultiStateView
import com.bribeno.coach.widget.dialog.LoopPicsDialog
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedbackListActivity : BaseActivity(), OnRefreshLoadMoreListener {

    /**
     * 1-based page being requested; onRefresh and retry reset it to 1, and onSuccess treats mPage
     * == 1 as a fresh list.
     */
    private var mPage = 1
    /**
     * Page size, also the load-more cut-off: a page shorter than this means there is nothing
     * further to fetch.
     */
    private var mSize = 10

    /**
     * Holds only the most recently received page, not the whole list, and stays null until the
     * first successful response.
     */
    private var records: MutableList<FeedBackListInfo>? = null
    /**
     * Read once in init and sent with both requests; the default is used when nothing is stored.
     */
    private var ctl_token = ""
    private lateinit var quickAdapter: QuickAdapter

    override fun getLayoutId(): Int = R.layout.activity_feedback_list

    override fun onDestroy() {
        // Unregistering before super pairs with the registration in init, so closeEvent is not
        // delivered to a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        setContentView("反馈列表", true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)
        // The token must be read before the feedBackList call at the end of init, which sends it.
        ctl_token = SpUtils.getString(this, "STU_TOKEN", "")

        findViewById<RecyclerView>(R.id.rvFeedBackList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvFeedBackList)
            .addItemDecoration(
                LinearSpacingItemDecoration(
                    ScreenUtils.dp2PxInt(this, 10f),
                    1
                )
            )
        quickAdapter = QuickAdapter(this)
        findViewById<RecyclerView>(R.id.rvFeedBackList).adapter = quickAdapter
        // Child clicks arrive only from the two views registered with addOnClickListener in
        // convert; a position without a FeedBackListInfo is ignored.
        quickAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as? FeedBackListInfo ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.tvReply -> {
                    val intent = Intent(this, FeedbackActivity::class.java)
                    intent.putExtra("feedBackId", item.id)
                    startActivity(intent)
                }
                R.id.ivExpand -> {
                    // Example: the first tap on an item with hasAllDatas false fetches page 1 of
                    // up to 9999 replies, and replyList flips isExpand and sets hasAllDatas; a
                    // second tap then only flips isExpand and rebinds the row.
                    if (item.hasAllDatas) {
                        item.isExpand = !item.isExpand
                        adapter.notifyItemChanged(position)
                    } else {
                        replyList(1, 9999, item, position)
                    }
                }

            }

        }
        findViewById<MultiStateView>(R.id.multiStateView).viewState = 3
        // The retry button is looked up inside the view returned for index 1; if either lookup
        // returns null, no listener is set.
        findViewById<MultiStateView>(R.id.multiStateView).getView(1)
            ?.findViewById<View>(R.id.error_btn_retry)?.setOnClickListener {
                findViewById<MultiStateView>(R.id.multiStateView).viewState = 3
                // Retry always asks for page 1 and resets mPage to match.
                mPage = 1
                feedBackList(1, mSize)
            }
        feedBackList(mPage, mSize)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPage = 1
        feedBackList(mPage, mSize)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: with mSize 10, a last page of 7 records ends loading with no more data and
        // sends no request. Null records (no success yet) or a full page of 10 moves to the next
        // page. An empty page counts as short, so the following load-more stops.
        if (records != null && records!!.size < mSize) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
        } else {
            // Raised before the request so onSuccess sees mPage != 1 and appends; onFail lowers it
            // again.
            mPage += 1
            feedBackList(mPage, mSize)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeEvent(event: CloseEvent) {
        if (event.isClose) {
            // autoRefresh drives the refresh listener, so the list reloads through onRefresh from
            // page 1.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }

    private fun feedBackList(page: Int, size: Int) {
        val params = JsonObject().apply {
            addProperty("current", page)
            addProperty("size", size)
        }
        IdeaApi.getApiStuNoTokenService().feedBackList(ctl_token, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<BasicResponse<FeedBackInfo>>(this@FeedbackListActivity, false, true) {
                override fun onSubscribe(d: Disposable) {
                    this@FeedbackListActivity.addDisposable(d)
                }

                override fun onSuccess(response: BasicResponse<FeedBackInfo>) {
                    // Indicators are stopped before the null check, so they stop even when the
                    // response has no result.
                    AppUtil.stopSuccessRL(
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout),
                        findViewById<MultiStateView>(R.id.multiStateView)
                    )
                    val data = response.result
                    if (null == data) return

                    // Replaced with this page only, which is what onLoadMore later measures.
                    records = data.records.toMutableList()
                    // Replace versus append is decided by mPage as it stands when the response
                    // arrives, not by the page argument.
                    if (mPage == 1) {
                        // Clears a no-more-data state left by an earlier load-more, so paging
                        // works again after a refresh.
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setNoMoreData(false)
                        // An empty first page switches to the empty state and leaves the adapter's
                        // old rows in place.
                        if (records == null || records!!.isEmpty()) {
                            AppUtil.setEmpty(
                                findViewById(R.id.multiStateView),
                                R.mipmap.pager_icon_empty,
                                "暂无反馈信息"
                            )
                        } else {
                            records?.let { quickAdapter.replaceData(it) }
                        }
                    } else {
                        records?.let { quickAdapter.addData(it) }
                    }
                }

                override fun onFail(e: Throwable) {
                    AppUtil.stopErrorRL(
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout),
                        findViewById<MultiStateView>(R.id.multiStateView)
                    )
                    // Example: load-more for page 3 fails while mPage is 3, so mPage becomes 2 and
                    // the next load-more asks for page 3 again. A failed page 1 leaves mPage at 1.
                    // If mPage has changed meanwhile, for example a refresh reset it, it is left
                    // alone.
                    if (page > 1 && mPage == page) mPage = page - 1
                }
            })
    }

    /**
     * Fetches one feedback entry's replies in a single request sized by the caller and stores them
     * in that item's own replyList.
     */
    private fun replyList(page: Int, size: Int, item: FeedBackListInfo, position: Int) {
        val params = JsonObject().apply {
            addProperty("current", page)
            addProperty("size", size)
            addProperty("feedbackId", item.id)
        }
        IdeaApi.getApiStuNoTokenService().replyList(ctl_token, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonObserver<BasicResponse<FeedBackInfo>>(this@FeedbackListActivity, false, true) {
                override fun onSubscribe(d: Disposable) {
                    this@FeedbackListActivity.addDisposable(d)
                }

                override fun onSuccess(response: BasicResponse<FeedBackInfo>) {
                    val data = response.result
                    if (null == data) return

                    (item.replyList as? MutableList<FeedBackListInfo>)?.apply {
                        clear()
                        addAll(data.records)
                        // isExpand flips before notifyItemChanged so the rebound row reflects it;
                        // a collapsed item reaching here becomes expanded.
                        item.isExpand = !item.isExpand
                        quickAdapter.notifyItemChanged(position)
                        item.hasAllDatas = true
                    }
                }
            })
    }

    /**
     * Binds FeedBackListInfo rows to item_feedback_list by default, building thumbnails and reply
     * rows in code on every bind.
     */
    class QuickAdapter(val context: Context, layoutResId:Int = R.layout.item_feedback_list) : BaseQuickAdapter<FeedBackListInfo,
            BaseViewHolder>(layoutResId) {

        override fun convert(helper: BaseViewHolder, item: FeedBackListInfo) {
            helper.setText(R.id.tvFeedBackDate, formatTimestamp(item.createdTime, "yyyy-MM-dd HH:mm:ss"))
                .setText(R.id.tvFeedBackContent, item.content)
            //图片列表
            val llPicture = helper.getView<LinearLayout>(R.id.llPicture)
            // Null or empty imgs hide the picture row; otherwise the row is rebuilt from scratch.
            if (item.imgs.isNullOrEmpty()) {
                llPicture?.visibility = View.GONE
            } else {
                llPicture?.apply {
                    visibility = View.VISIBLE
                    // Recycled holders keep the previous item's thumbnails, so they are removed
                    // before adding this item's.
                    removeAllViews()
                    dividerDrawable = ContextCompat.getDrawable(context, R.drawable.h_space_10)
                    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                    for (img in item.imgs) {
                        val imgView = createImageView(img,90f)
                        addView(imgView)
                    }
                }
            }

            //回复数
            val llReply = helper.getView<ExpandableLinearLayout>(R.id.llReply)
            // Set from the item before the reply rows are added.
            llReply?.defaultItemCount = item.showCount

            // flag controls whether the expand arrow appears; when it does, its rotation is
            // animated to match isExpand on each bind.
            if (item.flag) {
                helper.setVisible(R.id.ivExpand, true)
                val ivExpand = helper.getView<View>(R.id.ivExpand)
                ivExpand?.let { doArrowAnim(it, item.isExpand) }
            } else {
                // setGone with false hides the arrow for items whose flag is false.
                helper.setGone(R.id.ivExpand, false)
            }

            // Old reply rows are removed on every bind; with a null replyList the container stays
            // empty and neither expand nor hide is called.
            llReply?.removeAllViews()
            item.replyList?.let { replies ->
                replies.forEach {
                    llReply?.addItem(createReplyView(it))
                }

                if (item.isExpand) {
                    llReply?.expand()
                } else {
                    llReply?.hide()
                }
            }

            // These registrations are what feed the setOnItemChildClickListener set up in init.
            helper.addOnClickListener(R.id.tvReply)
            helper.addOnClickListener(R.id.ivExpand)
        }

        /**
         * 执行箭头动画
         */
        private fun doArrowAnim(ivExpand: View, isExpand: Boolean) {
            // Example: an expanded item rotates 0 to 180 and a collapsed one -180 to 0, so the
            // arrow ends at 180 or 0; the animation replays on every rebind.
            if (isExpand) {
                ObjectAnimator.ofFloat(ivExpand, "rotation", 0f, 180f).start()
            } else {
                ObjectAnimator.ofFloat(ivExpand, "rotation", -180f, 0f).start()
            }
        }

        private fun createReplyView(feedBackListInfo: FeedBackListInfo): View {
            // With a null parent the root's layout_ attributes from XML are not applied.
            val convertView = LayoutInflater.from(context).inflate(R.layout.feed_item_reply, null)
            val llReply = convertView.findViewById<ConstraintLayout>(R.id.clRoot)
            val ivAvatar = convertView.findViewById<ImageView>(R.id.ivAvatar)
            val tvTitle = convertView.findViewById<TextView>(R.id.tvTitle)
            val tvDate = convertView.findViewById<TextView>(R.id.tvDate)
            val tvContent = convertView.findViewById<TextView>(R.id.tvContent)
            val llPicture = convertView.findViewById<LinearLayout>(R.id.llPicture)

            // Type "1" selects the white background, icon_wd avatar and first title; any other
            // value, null included, gets the gray background, icon_kf and the second title.
            llReply.setBackgroundResource(if (TextUtils.equals(feedBackListInfo.type, "1")) R.drawable.shape_corner_bg_white else R.drawable.shape_corner_bg_gray)
            ivAvatar.setImageResource(if (TextUtils.equals(feedBackListInfo.type, "1")) R.mipmap.icon_wd else R.mipmap.icon_kf)
            tvTitle.text = if (TextUtils.equals(feedBackListInfo.type, "1")) "我的回复：" else "客服回复："
            tvDate.text = formatTimestamp(feedBackListInfo.createdTime, "yyyy-MM-dd HH:mm:ss")
            tvContent.text = feedBackListInfo.content


            if (feedBackListInfo.imgs.isNullOrEmpty()) {
                llPicture.visibility = View.GONE
            } else {
                llPicture.apply {
                    visibility = View.VISIBLE
                    removeAllViews()
                    dividerDrawable = ContextCompat.getDrawable(context, R.drawable.h_space_10)
                    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                    for (img in feedBackListInfo.imgs) {
                        // Reply thumbnails are 80dp, against 90dp for the entry's own pictures.
                        val imgView = createImageView(img, 80f)
                        addView(imgView)
                    }
                }
            }

            return convertView
        }
        /**
         * Builds a square thumbnail perWidth dp wide; tapping it opens LoopPicsDialog with only
         * this image at index 0, and Glide shows the placeholder while loading and on error.
         */
        private fun createImageView(img: String,perWidth: Float): ImageView {
            val imgView = ImageView(context)
            val width = ScreenUtils.dp2PxInt(context, perWidth)
            imgView.layoutParams = LinearLayout.LayoutParams(width, width)
            imgView.scaleType = ImageView.ScaleType.CENTER_CROP
            imgView.setOnClickListener {
                LoopPicsDialog(context, mutableListOf(img), 0).show()
            }
            Glide.with(context).load(img).placeholder(R.mipmap.ic_placeholder).error(R.mipmap.ic_placeholder).into(imgView)
            return imgView
        }
        /**
         * timestamp is taken as epoch milliseconds and formatted in the device's default time zone
         * and locale; a new SimpleDateFormat is made per call because instances are not
         * thread-safe.
         */
        fun formatTimestamp(timestamp: Long, pattern: String): String {
            val sdf = SimpleDateFormat(pattern, java.util.Locale.getDefault())
            val date = Date(timestamp)
            return sdf.format(date)
        }
    }

}
