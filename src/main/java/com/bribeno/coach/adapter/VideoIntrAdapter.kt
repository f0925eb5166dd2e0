/*
 * Shows a coach's uploaded videos in item_intr_video rows with a rounded cover, a title, a
 * formatted duration and a review badge. setData writes the formatted duration first, and the
 * review status may then overwrite it with "00:00", so that order must stay. Because holders are
 * reused, every status branch sets the badge visibility explicitly.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.CoachVideoBean
import com.bribeno.coach.utils.getDp
import com.bribeno.coach.utils.loadImgByUrlRoundDefault

class VideoIntrAdapter(context: Context, list: MutableList<CoachVideoBean>) :
    BaseRecycleAdapter<CoachVideoBean>(context, list) {
    override fun getHolder(v: View, viewType: Int): BaseHolder<CoachVideoBean> {
        return MyViewHolder(v)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_intr_video
    }

    class MyViewHolder(itemView: View) : BaseHolder<CoachVideoBean>(itemView) {
        var ivCover: ImageView = itemView.findViewById(R.id.ivCover)
        var tvNotPass: TextView = itemView.findViewById(R.id.tvNotPass)
        var tvTime: TextView = itemView.findViewById(R.id.tvTime)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        override fun setData(data: CoachVideoBean, position: Int) {
            ivCover.loadImgByUrlRoundDefault(data.coverUrl, getDp(10), R.mipmap.preloading)
            tvTime.text = getTime(data.duration)
            tvTitle.text = data.name
            // Videos under review or rejected show a badge with its own background and a zeroed
            // time. Any other status hides the badge.
            when (data.videoStatus) {
                "审核中" -> {
                    tvNotPass.visibility = View.VISIBLE
                    tvNotPass.text = "审核中"
                    tvNotPass.setBackgroundResource(R.mipmap.icon_pass)
                    tvTime.text = "00:00"
                }
                "审核不通过" -> {
                    tvNotPass.visibility = View.VISIBLE
                    tvNotPass.text = "未通过"
                    tvNotPass.setBackgroundResource(R.mipmap.icon_notpass)
                    tvTime.text = "00:00"
                }
                else -> {
                    tvNotPass.visibility = View.GONE
                }
            }
        }

        /**
         * Turns a seconds string into zero-padded mm:ss by truncating both parts; for example,
         * "125.7" gives 2 and 5, so "02:05". Null, empty or unparsable input gives "00:00", and
         * minutes of 100 or more print in full.
         */
        private fun getTime(duration: String?): String {
            try {
                if (duration.isNullOrEmpty()) return "00:00"
                var db = duration.toDouble()
                val min = (db / 60).toInt()
                val sec = (db % 60).toInt()
                return "${if (min < 10) ("0" + min) else min}:${if (sec < 10) ("0" + sec) else sec}"
            } catch (e: Exception) {
                return "00:00"
            }
        }

    }
}
