/*
 * Base ViewHolder that passes a tap on the whole item view to an optional OnViewClickListener and
 * leaves binding to subclasses through setData.
 */
package com.bribeno.coach.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * recyclerview 的vh 抽象类
 */

abstract class BaseHolder<T>(itemview: View) : RecyclerView.ViewHolder(itemview) {
    init {
        // The listener is read at click time, so it can be set after construction; until it is
        // set, taps do nothing.
        itemview.setOnClickListener {
            if (onViewClickListener != null) {
                onViewClickListener!!.onViewClick(itemView)
            }
        }
    }

    private var onViewClickListener: OnViewClickListener? = null

    fun setOnViewClickListener(listener: OnViewClickListener) {
        onViewClickListener = listener
    }


    abstract fun setData(data: T, position: Int)
}
