/*
 * Shows a coach's videos as a list. CoachVideoListAdapter extends DeleteAdapter, inflates
 * item_coach_video_list for every view type and creates a MyViewHolder for each view. setData
 * fills the cover, title, view count, like count and an mm:ss duration. It then uses the review
 * status text to decide whether to show a badge; while a video is under review or rejected, the
 * badge appears and the duration is replaced with "00:00".
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.bean.CoachVideoBean
import com.bribeno.coach.utils.getDp
import com.bribeno.coach.utils.loadImgByUrlRoundDefault

/**
 * 教练视频列表
 */
class CoachVideoListAdapter constructor(val context: Context, list: List<CoachVideoBean>) :
    DeleteAdapter<CoachVideoBean>(context, list) {

    override fun getHolder(v: View, viewType: Int): BaseHolder<CoachVideoBean> {
        return MyViewHolder(v)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_coach_video_list
    }

    class MyViewHolder constructor(itemView: View) : BaseHolder<CoachVideoBean>(itemView) {
        var ivCover: ImageView = itemView.findViewById(R.id.iv_cover)
        var tvTime: TextView = itemView.findViewById(R.id.tv_time)
        var tvNotPass: TextView = itemView.findViewById(R.id.tvNotPass)
        var tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        var tvWatch: TextView = itemView.findViewById(R.id.tvWatch)
        var tvLike: TextView = itemView.findViewById(R.id.tvLike)

        override fun setData(data: CoachVideoBean, position: Int) {
            // Cover corners are rounded by 8 dp, and R.mipmap.preloading is the default image.
            loadImgByUrlRoundDefault(ivCover, data.coverUrl, getDp(8), R.mipmap.preloading)

            tvTitle.text = data.name
            tvWatch.text = data.clickRate.toString()
            tvLike.text = data.likeNum.toString()
            tvTime.text = getTime(data.duration)

            // Status is matched on exact text. "审核中" (under review) and "审核不通过" (rejected,
            // displayed as "未通过") each show the badge with their own background, and any other
            // value hides it.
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

        private fun getTime(duration: String): String {
            try {
                if (duration.isEmpty()) {
                    return "00:00"
                } else {

                    val d = duration.toDouble()
                    // For example, "125.7" gives 2 minutes and 5 seconds (the fraction is
                    // truncated), formatted as "02:05". Values under 10 are zero-padded, while 100
                    // minutes or more print three digits.
                    val minutes = (d / 60).toInt()
                    val seconds = (d % 60).toInt()
                    return "${if (minutes < 10) "0$minutes" else minutes}:${if (seconds < 10) "0$seconds" else seconds}"
                }
            } catch (e: Exception) {

                return "00:00"
            }

        }

    }
}
