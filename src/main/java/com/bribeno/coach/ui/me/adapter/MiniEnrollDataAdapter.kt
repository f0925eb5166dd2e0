/*
 * Binds one row per enrollment date: the date, an HTML-coloured enrollment count that falls back
 * to 0, and a nested list of that date's students drawn by MiniEnrollDetailAdapter. Only the row
 * at position 0 starts expanded, and tapping a row's root toggles its nested list and arrow icon.
 */
package com.bribeno.coach.ui.me.adapter

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bribeno.coach.R
import com.bribeno.coach.bean.repo.EnrollData

class MiniEnrollDataAdapter(layoutResId: Int, data: List<EnrollData>) : BaseQuickAdapter<EnrollData, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: EnrollData?) {
        helper?.apply {
            setText(R.id.dataDate, item?.date)
                .setText(R.id.dataStuNum, Html.fromHtml("<font color=\"#594F60\">招生数： </font><font color=\"#00CA84\">${item?.num?:0}</font><font color=\"#594F60\"> 人</font>"))

            // A new detail adapter is built on every bind, and detail must be non-null because !!
            // throws otherwise.
            getView<RecyclerView>(R.id.dataDetailRecycler).adapter = MiniEnrollDetailAdapter(R.layout.item_mini_enroll_detail, item?.detail!!)

            // The expanded flag lives only in this bind's click listener, so a row rebound after
            // scrolling resets to expanded at position 0 and collapsed elsewhere.
            var isShow =  false
            val viewState = getView<ImageView>(R.id.viewState)
            val dataRoot = getView<RelativeLayout>(R.id.dataRoot)
            val detail = getView<RecyclerView>(R.id.dataDetailRecycler)
            if (layoutPosition == 0){
                isShow = true
                viewState.setImageResource(R.mipmap.icon_show)
                detail.visibility = View.VISIBLE
            } else {
                isShow = false
                viewState.setImageResource(R.mipmap.icon_right)
                detail.visibility = View.GONE
            }
            dataRoot.setOnClickListener {
                isShow = !isShow
                if (isShow) {
                    viewState.setImageResource(R.mipmap.icon_show)
                    detail.visibility = View.VISIBLE
                } else {
                    viewState.setImageResource(R.mipmap.icon_right)
                    detail.visibility = View.GONE
                }
            }
        }
    }
}
