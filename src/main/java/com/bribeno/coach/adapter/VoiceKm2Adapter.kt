/*
 * Binds each VoiceKM2Bean to an item_km2_title row that shows only its title, and styles the row
 * as selected or unselected from the bean's isSelect flag; BaseRecycleAdapter gets the layout and
 * the holder through the two overrides below.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.VoiceKM2Bean
import com.bribeno.coach.utils.UiUtils

/**
 * 语音跟考界面的考场
 */
class VoiceKm2Adapter(context: Context, list: List<VoiceKM2Bean>) : BaseRecycleAdapter<VoiceKM2Bean>(context, list) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_km2_title
    }

    override fun getHolder(v: View, viewType: Int): BaseHolder<VoiceKM2Bean> {
        return MyViewHolder(v)
    }


    class MyViewHolder(itemView: View) : BaseHolder<VoiceKM2Bean>(itemView) {
        var tvTitle: TextView

        init {
            tvTitle = itemView.findViewById(R.id.tv_title)
        }

        override fun setData(data: VoiceKM2Bean, position: Int) {
            tvTitle.setText(data.title)
            // Both branches set the background and the text colour together, so a recycled holder
            // never keeps the other state's look; a changed isSelect shows only after the row is
            // rebound.
            if (data.isSelect) {
                tvTitle.setBackgroundResource(R.drawable.bg_voice_km2_examroom_select)
                tvTitle.setTextColor(UiUtils.getColor(R.color.theme))
            } else {
                tvTitle.setBackgroundResource(R.drawable.bg_voice_km2_examroom_noselect)
                tvTitle.setTextColor(UiUtils.getColor(R.color.color_69))
            }
        }
    }
}
