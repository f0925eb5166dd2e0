/*
 * Lists audio items in item_voice rows with a title and a state icon. When isHaveIcon is false,
 * the icon is one of two local images chosen by whether the item is playing. When it is true, a
 * non-playing item with an iconUrl gets that remote image instead.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.VoiceBean
import com.bribeno.coach.utils.UiUtils

/**
 * 描述：音频适配器
 */
class VoiceAdapter(context: Context, list: List<VoiceBean>, val isHaveIcon: Boolean = false) :
    BaseRecycleAdapter<VoiceBean>(context, list) {
    override fun getHolder(v: View, viewType: Int): BaseHolder<VoiceBean> {
        return MyViewHolder(v, isHaveIcon)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_voice
    }

    class MyViewHolder(itemView: View, val isHaveIcon: Boolean) :
        BaseHolder<VoiceBean>(itemView) {
        var tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        var ivState: ImageView = itemView.findViewById(R.id.iv_state)
        override fun setData(data: VoiceBean, position: Int) {
            if (isHaveIcon) {
                // Cancels any earlier Glide request on this reused view, so a late load from a
                // previous item cannot replace the icon chosen below.
                Glide.with(UiUtils.getContext()).clear(ivState)
                // Playing takes priority over a custom icon, and an empty iconUrl falls back to
                // the normal image.
                if (data.isPlay) {
                    ivState.setImageResource(R.mipmap.ic_light_play)
                } else if (data.iconUrl.isEmpty()) {
                    ivState.setImageResource(R.mipmap.ic_light_normal)
                } else {
                    Glide.with(UiUtils.getContext()).load(data.iconUrl).into(ivState)
                }
            } else {
                ivState.setImageResource(if (data.isPlay) R.mipmap.ic_light_play else R.mipmap.ic_light_normal)
            }
            tvTitle.text = data.name
        }
    }
}
