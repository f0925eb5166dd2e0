/*
 * Shows one item_wait_warn row per WaitBean, with the student's name, a day count, a head image
 * and icon chosen by sex, and a call button. BaseRecycleAdapter gets the layout and the holder
 * from the overrides. Each holder looks up its views once in init and refills them in setData for
 * whichever bean it is currently bound to.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.WaitBean
import com.bribeno.coach.utils.SystemUtil
import com.bribeno.coach.utils.UiUtils
import com.bribeno.coach.utils.loadCircleImgByUrl
import com.bribeno.coach.utils.onClick

/**
 * 待处理预警 和 已处理预警  adapter
 */
class WaitWarnAdapter(context: Context, list: List<WaitBean>) : BaseRecycleAdapter<WaitBean>(context, list) {
    override fun getHolder(v: View, viewType: Int): BaseHolder<WaitBean> {
        return MyViewHolder(v)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_wait_warn
    }


    class MyViewHolder(itemView: View) : BaseHolder<WaitBean>(itemView) {
        var tvName: TextView
        var tvTime: TextView
        var ivHead: ImageView
        var ivSex: ImageView
        var ivCall: ImageView
        var cvUndisposed: CardView
        var cvDisposed: CardView


        init {
            tvName = itemView.findViewById(R.id.tv_name)
            tvTime = itemView.findViewById(R.id.tv_time)
            ivHead = itemView.findViewById(R.id.iv_head)
            ivSex = itemView.findViewById(R.id.iv_sex)
            ivCall = itemView.findViewById(R.id.iv_call)
            cvUndisposed = itemView.findViewById(R.id.cv_undisposed)
            cvDisposed = itemView.findViewById(R.id.cv_disposed)
        }

        override fun setData(data: WaitBean, position: Int) {
            tvName.text = data.stuName
            // ddz is shown as a number followed by 天, so a ddz of 3 is displayed as 3天.
            tvTime.text = data.ddz.toString() + "天"
            // Only a sex of 1 picks the girl head and the female icon; every other value,
            // including 0 or any unknown code, gets the boy head and the male icon.
            when (data.sex) {
                1 -> {
                    loadCircleImgByUrl(ivHead, R.mipmap.ic_head_girl)
                    ivSex.setImageResource(R.mipmap.icon_female)
                }
                else -> {
                    loadCircleImgByUrl(ivHead, R.mipmap.ic_head_boy)
                    ivSex.setImageResource(R.mipmap.icon_male)
                }
            }
            // Both status cards are hidden on every bind, whatever the bean holds.
            cvUndisposed.visibility = View.GONE
            cvDisposed.visibility = View.GONE
            // The listener is replaced on each bind, so on a recycled holder the button dials the
            // mobile of the bean that row currently shows.
            ivCall.onClick {
                SystemUtil.phone(data.mobile, UiUtils.getContext())
            }
        }
    }
}
