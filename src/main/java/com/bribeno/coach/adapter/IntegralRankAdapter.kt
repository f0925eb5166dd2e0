/*
 * Shows one row per ranked coach in a RecyclerView list. BaseRecycleAdapter inflates
 * item_integral_rank for every row, and MyViewHolder binds each entry. The holder finds its views
 * once, when it is built. On every bind it picks a medal image or a plain number for the rank,
 * highlights the logged-in coach's own row, and fills in the photo, name, two tags and score.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.IntegralRankBean
import com.bribeno.coach.manage.Infos
import com.bribeno.coach.utils.loadCircleImgByUrl

/**
 * 说明 : 积分排名适配器
 */
class IntegralRankAdapter(context: Context, mList: MutableList<IntegralRankBean.Rank>) : BaseRecycleAdapter<IntegralRankBean.Rank>(context, mList) {
    override fun getHolder(v: View, viewType: Int): BaseHolder<IntegralRankBean.Rank> = MyViewHolder(v)
    override fun getLayoutId(viewType: Int): Int = R.layout.item_integral_rank

    class MyViewHolder(itemView: View) : BaseHolder<IntegralRankBean.Rank>(itemView) {
        val ivRank: ImageView = itemView.findViewById(R.id.ivRank)
        val tvRank: TextView = itemView.findViewById(R.id.tvRank)
        val ivHead: ImageView = itemView.findViewById(R.id.ivHead)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvTag1: TextView = itemView.findViewById(R.id.tvTag1)
        val tvTag2: TextView = itemView.findViewById(R.id.tvTag2)
        val tvScore: TextView = itemView.findViewById(R.id.tvScore)
        val llRoot: LinearLayout = itemView.findViewById(R.id.llRoot)

        override fun setData(data: IntegralRankBean.Rank, position: Int) {
            // Ranks 1 to 3 show a medal image and hide the number. Any other value, such as 4,
            // shows the number as text and hides the image. Both visibilities are set in every
            // branch because a recycled holder keeps whatever state it had for the row it showed
            // before.
            when (data.displayId) {
                1 -> {
                    ivRank.visibility = View.VISIBLE
                    tvRank.visibility = View.GONE
                    ivRank.setImageResource(R.mipmap.ic_rank1)
                }
                2 -> {
                    ivRank.visibility = View.VISIBLE
                    tvRank.visibility = View.GONE
                    ivRank.setImageResource(R.mipmap.ic_rank2)
                }
                3 -> {
                    ivRank.visibility = View.VISIBLE
                    tvRank.visibility = View.GONE
                    ivRank.setImageResource(R.mipmap.ic_rank3)
                }
                else -> {
                    ivRank.visibility = View.GONE
                    tvRank.visibility = View.VISIBLE
                    tvRank.text = data.displayId.toString()
                }
            }
            // The row turns gray when its coachId equals the coachId parsed from the stored login
            // data, and white otherwise. The white branch clears a highlight left on a recycled
            // row.
            llRoot.setBackgroundResource(if (Infos.parserLoginData().coachId == data.coachId) R.color.gray_f0 else R.color.white)
            loadCircleImgByUrl(ivHead, data.headPhoto, R.mipmap.ic_head_boy)
            tvName.text = data.coachName
            tvTag1.text = data.carType
            tvTag2.text = data.subject
            // The score is shown as the plain string form of sumTaskScore, with no formatting.
            tvScore.text = data.sumTaskScore.toString()
        }
    }
}
