/*
 * Lists per-coach counts from CoachStuByAreaBean.Item in the same item_recruit_student layout that
 * RecruitStoreStuAdapter uses, binding coachName and count to tv_name and tv_count.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.CoachStuByAreaBean
import com.bribeno.coach.utils.UiUtils

class RecruitStuAdapter(context: Context, list: List<CoachStuByAreaBean.Item>) : BaseRecycleAdapter<CoachStuByAreaBean.Item>(context, list){
    override fun getHolder(v: View, viewType: Int): BaseHolder<CoachStuByAreaBean.Item> {
        return MyViewHolder(v)
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.item_recruit_student

    class MyViewHolder(itemView: View) : BaseHolder<CoachStuByAreaBean.Item>(itemView){
        var tvName: TextView = itemView.findViewById(R.id.tv_name)
        var tvCount: TextView = itemView.findViewById(R.id.tv_count)

        override fun setData(data: CoachStuByAreaBean.Item, position: Int) {
            // A null coachName shows as an empty string.
            tvName.text = "${data.coachName ?: ""}"
            tvCount.text = "${data.count}"
            // The test is written as != 0 but splits the same way as RecruitStoreStuAdapter: any
            // nonzero count, negatives included, takes picker_select, and only 0 takes color_74.
            if (data.count != 0) {
                tvCount.setTextColor(UiUtils.getColor(R.color.picker_select))
            } else {
                tvCount.setTextColor(UiUtils.getColor(R.color.color_74))
            }
        }
    }
}
