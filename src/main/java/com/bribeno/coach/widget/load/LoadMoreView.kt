/*
 * Footer view for a SwipeRecyclerView list that shows a progress bar and a message to reflect the
 * load-more state. The list moves it between states through its LoadMoreView callbacks. The
 * waiting state stores the listener that a tap on the footer later fires. Loading shows the
 * spinner, an error shows the given message, and finishing either shows end-of-data text or hides
 * the footer while keeping its space.
 */
package com.bribeno.coach.widget.load

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bribeno.coach.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView

/**
 * 加载更多
 */
class LoadMoreView(context: Context) : LinearLayout(context), SwipeRecyclerView.LoadMoreView, View.OnClickListener {
    /**
     * Stays null until onWaitToLoadMore runs, so a tap on the footer before then does nothing.
     */
    private var mLoadMoreListener: SwipeRecyclerView.LoadMoreListener? = null
    /**
     * Both view fields are assigned in init, which must stay below these declarations. Kotlin runs
     * initializers in source order, so moving init above them would reset the views to null and
     * make the !! calls throw.
     */
    private var mProgressBar: ProgressBar? = null
    private var mTvMessage: TextView? = null

    override fun onWaitToLoadMore(loadMoreListener: SwipeRecyclerView.LoadMoreListener) {
        mLoadMoreListener = loadMoreListener
        visibility = View.VISIBLE
        mProgressBar!!.visibility = View.GONE
        mTvMessage!!.visibility = View.VISIBLE
        mTvMessage!!.setText("\u70b9\u6211\u52a0\u8f7d\u66f4\u591a")
    }

    override fun onLoading() {
        visibility = View.VISIBLE
        mProgressBar!!.visibility = View.VISIBLE
        mTvMessage!!.visibility = View.VISIBLE
        mTvMessage!!.setText("\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u540e")
    }

    override fun onLoadError(errorCode: Int, errorMessage: String) {
        visibility = View.VISIBLE
        mProgressBar!!.visibility = View.GONE
        mTvMessage!!.visibility = View.VISIBLE
        mTvMessage!!.setText(errorMessage)
    }

    override fun onLoadFinish(dataEmpty: Boolean, hasMore: Boolean) {
        // When more pages remain, no message is shown and only the footer's space is kept.
        if (!hasMore) {
            visibility = View.VISIBLE
            if (dataEmpty) {
                mProgressBar!!.visibility = View.GONE
                mTvMessage!!.visibility = View.VISIBLE
                mTvMessage!!.setText("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u5566")
            } else {
                mProgressBar!!.visibility = View.GONE
                mTvMessage!!.visibility = View.VISIBLE
                mTvMessage!!.setText("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u5566")
            }
        } else {
            // INVISIBLE, unlike GONE, keeps the footer's height in the list layout.
            visibility = View.INVISIBLE
        }
    }

    override fun onClick(v: View) {
        // 点击加载。
        mLoadMoreListener?.onLoadMore()
    }

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER
        // Hidden until the first load-more callback makes it visible.
        visibility = View.GONE
        // Converts 60dp to pixels with rounding: at density 1.33, 60 × 1.33 = 79.8, plus 0.5 gives
        // 80.3, truncated to 80.
        minimumHeight = (60 * getResources().getDisplayMetrics().density + 0.5).toInt()
        LinearLayout.inflate(context, R.layout.item_loading, this)
        mProgressBar = findViewById<ProgressBar>(R.id.progress_bar)
        mTvMessage = findViewById<TextView>(R.id.tv_message)
        // The whole footer is the click target, so a tap anywhere on it reaches onClick.
        setOnClickListener(this)
    }
}
