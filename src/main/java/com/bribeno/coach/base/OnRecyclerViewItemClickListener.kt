/*
 * Callback that receives a clicked item's view, view type, data element and position.
 */
package com.bribeno.coach.base

import android.view.View

interface OnRecyclerViewItemClickListener<T> {
    /**
     * RecyclerView项目的点击事件回调
     */
    fun onItemClick(view: View, viewType: Int, data: T, position: Int)
}
