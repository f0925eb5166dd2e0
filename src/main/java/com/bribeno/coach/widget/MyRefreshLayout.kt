/*
 * Serves as both the pull-to-refresh header and the load-more footer for SmartRefreshLayout. It
 * inflates layout_refresh into itself and switches between a GIF view and an end card. While the
 * user drags, the GIF is visible but paused; it plays once dragging stops or when the refresh
 * animation starts. onFinish hides the GIF, shows the end card and returns 500, the delay in
 * milliseconds before the library closes the header. setLoadMoreText only replaces the hint text.
 */
package com.bribeno.coach.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bribeno.coach.R
import com.cunoraz.gifview.library.GifView
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

/**
 * JvmOverloads generates the one-, two- and three-argument constructors that XML inflation and
 * code may call.
 */
class MyRefreshLayout @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(mContext, attrs, defStyle), RefreshHeader,RefreshFooter {

    private val giGif: GifView
    private val cvEndRefresh: CardView

    private val tvHint: TextView
    val TAG = MyRefreshLayout::class.java.simpleName

    init {
        val mInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the inflated children to this LinearLayout, so the
        // lookups below find them.
        val view = mInflater.inflate(R.layout.layout_refresh, this)
        giGif = view.findViewById(R.id.gi_gif)
        cvEndRefresh = view.findViewById(R.id.cv_end_refresh)
        tvHint = view.findViewById(R.id.tvHint)
    }

    fun setLoadMoreText(text:String){
        tvHint.text = text
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate moves this view along with the content instead of scaling it.
        return SpinnerStyle.Translate;
    }

    /**
     * Returns true for every value, so the library treats the no-more-data state as handled here;
     * no view changes.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return true
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
        giGif.visibility = View.VISIBLE
        giGif.play()
        cvEndRefresh.visibility = View.GONE
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        Log.d(
            TAG,
            "onMoving() called with: isDragging = " + isDragging + ", percent = " + percent + ", offset = " + offset + ", height = " + height + ", maxDragHeight = " + maxDragHeight
        );
        giGif.visibility = View.VISIBLE
        cvEndRefresh.visibility = View.GONE
        // isDragging is false while the spinner rebounds after release, which is when the GIF
        // should animate.
        if (isDragging) {
            giGif.pause()
        } else {
            giGif.play()
        }
    }


    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        giGif.visibility = View.GONE
        cvEndRefresh.visibility = View.VISIBLE
        // The end card stays on screen for this many milliseconds before the layout closes.
        return 500
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
    }


}
