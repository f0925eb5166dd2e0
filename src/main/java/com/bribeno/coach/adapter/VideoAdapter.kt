/*
 * Binds VideoBean items to item_video rows. The adapter returns the layout id and the holder fills
 * in the title, the length text, an optional subject tag and a rounded thumbnail. The length is
 * shown exactly as the bean supplies it, with no formatting.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.VideoBean
import com.bribeno.coach.utils.UiUtils

/**
 * 描述：视频适配器
 */
class VideoAdapter(context: Context, list: List<VideoBean>, private val isShowTag: Boolean = false) :
    BaseRecycleAdapter<VideoBean>(context, list) {
    override fun getHolder(v: View, viewType: Int): BaseHolder<VideoBean> {
        return MyViewHolder(v, isShowTag)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_video
    }

    class MyViewHolder(itemView: View, private val isShowTag: Boolean) : BaseHolder<VideoBean>(itemView) {
        var tvTag: TextView = itemView.findViewById(R.id.tv_tag)
        var tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        var tvTime: TextView = itemView.findViewById(R.id.tv_time)
        var ivThumb: ImageView = itemView.findViewById(R.id.iv_thumb)

        override fun setData(data: VideoBean, position: Int) {
            tvTitle.text = data.title
            tvTime.text = data.leng
            // The tag is visible only when the adapter was built with isShowTag true, but its text
            // is set for every row anyway.
            tvTag.visibility = if (isShowTag) View.VISIBLE else View.GONE
            // Subtype 2 gets its own label; subtype 1 and every other value share the first label.
            tvTag.text = when (data.subtype) {
                1 -> {
                    "科目二"
                }
                2 -> {
                    "科目三"
                }
                else -> {
                    "科目二"
                }
            }
            // 设置圆角边框属性
            val options = RequestOptions.bitmapTransform(RoundedCorners(UiUtils.dip2px(8))).override(300, 300)

            // The thumbnail gets an 8 dp corner radius converted to pixels and a 300 by 300 pixel
            // size, with no placeholder while it loads.
            Glide.with(UiUtils.getContext()).load(data.thumb).apply(options).into(ivThumb)

        }
    }
}
