/*
 * Lists exam room voice prompts in item_voice_km2 rows, numbered from one and styled by whether
 * each item is playing. The play and normal icons swap visibility, and the text switches between
 * the theme color and color_39.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.VoiceBean
import com.bribeno.coach.utils.UiUtils

/**
 * 描述：模拟考场-语音项
 */
class VoiceExamRoomAdapter(context: Context, list: List<VoiceBean>) :
    BaseRecycleAdapter<VoiceBean>(context, list) {
    override fun getHolder(v: View, viewType: Int): BaseHolder<VoiceBean> {
        return MyViewHolder(v)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_voice_km2
    }

    class MyViewHolder(itemView: View) : BaseHolder<VoiceBean>(itemView) {
        var tvContent: TextView = itemView.findViewById(R.id.tv_content)
        var ivNormal: ImageView = itemView.findViewById(R.id.iv_normal)
        var ivPlay: ImageView = itemView.findViewById(R.id.iv_play)
        override fun setData(data: VoiceBean, position: Int) {
            // Position 0 shows as "1.name", so the numbers follow list order.
            tvContent.text = "${position + 1}.${data.name}"
            // Both branches set both icons and the text color, because a reused holder may still
            // show the other state.
            if (data.isPlay) {
                ivNormal.visibility = View.GONE
                ivPlay.visibility = View.VISIBLE
                tvContent.setTextColor(UiUtils.getColor(R.color.theme))
            } else {
                ivNormal.visibility = View.VISIBLE
                ivPlay.visibility = View.GONE
                tvContent.setTextColor(UiUtils.getColor(R.color.color_39))
            }
        }
    }
}
