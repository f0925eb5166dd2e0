/*
 * Callback for a single view click, which BaseRecycleAdapter turns into an item click.
 */
package com.bribeno.coach.base

import android.view.View

interface OnViewClickListener {
    /**
     * 创建一個接口,用來監聽View的點擊事件
     */
    fun onViewClick(view: View)
}
