/*
 * Binds marketing video list entries to item_video rows. The adapter supplies the layout id and
 * creates one holder per row. The holder's setData fills in the title, a formatted duration and a
 * rounded cover image for each item. The tag view stays hidden in every row.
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
import com.bribeno.coach.bean.repo.CmsCoachGetMarketingVideoResultDTO
import com.bribeno.coach.utils.UiUtils

/**
 * 描述：视频适配器
 */
class TeachVideoAdapter(
    context: Context,
    list: List<CmsCoachGetMarketingVideoResultDTO.CmsCoachGetMarketingVideoListDTO>,
    private val isShowTag: Boolean = false
) :
    BaseRecycleAdapter<CmsCoachGetMarketingVideoResultDTO.CmsCoachGetMarketingVideoListDTO>(context, list) {
    override fun getHolder(v: View, viewType: Int): BaseHolder<CmsCoachGetMarketingVideoResultDTO.CmsCoachGetMarketingVideoListDTO> {
        return MyViewHolder(v, isShowTag)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_video
    }

    class MyViewHolder(itemView: View, private val isShowTag: Boolean) :
        BaseHolder<CmsCoachGetMarketingVideoResultDTO.CmsCoachGetMarketingVideoListDTO>(itemView) {
        var tvTag: TextView = itemView.findViewById(R.id.tv_tag)
        var tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        var tvTime: TextView = itemView.findViewById(R.id.tv_time)
        var ivThumb: ImageView = itemView.findViewById(R.id.iv_thumb)

        override fun setData(
            data: CmsCoachGetMarketingVideoResultDTO.CmsCoachGetMarketingVideoListDTO,
            position: Int
        ) {
            tvTitle.text = data.name
            // A null duration shows "0:00". Otherwise the value is read as a number and truncated,
            // so 125.9 becomes 125 and is passed on as 2 minutes and 5 seconds.
            tvTime.text =
                data.duration?.let { getShowTime(it.toDouble().toInt()) } ?: "0:00"
            tvTag.visibility = View.GONE

            // 设置圆角边框属性
            val options =
                RequestOptions.bitmapTransform(RoundedCorners(UiUtils.dip2px(8))).override(300, 300)

            // Corners are rounded with an 8 dp radius converted to pixels, and the decoded image
            // is sized to 300 by 300 pixels. The bg_jf placeholder is shown while the cover loads.
            Glide.with(UiUtils.getContext()).load(data.coverUrl)
                .placeholder(R.mipmap.bg_jf).apply(options).into(ivThumb)

        }

        /**
         * Splits whole seconds into minutes and leftover seconds for the video_time_format string
         * resource; for example, 125 gives 2 and 5.
         */
        private fun getShowTime(time: Int): String {
            return UiUtils.getContext().getString(R.string.video_time_format, time / 60, time % 60)
        }
    }
}
