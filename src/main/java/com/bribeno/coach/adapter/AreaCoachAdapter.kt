/*
 * Lists the coaches of an area with one row each, showing the coach's name, position and count.
 * Rows come from CoachStuByAreaBean.Item values and all use the item_area_coach layout, and
 * setData fills each row when the holder is bound.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.CoachStuByAreaBean

class AreaCoachAdapter(context: Context, list: List<CoachStuByAreaBean.Item>) :
    BaseRecycleAdapter<CoachStuByAreaBean.Item>(context, list) {

    override fun getLayoutId(viewType: Int) = R.layout.item_area_coach
    override fun getHolder(v: View, viewType: Int): BaseHolder<CoachStuByAreaBean.Item> = MyViewHolder(v)

    class MyViewHolder(itemview: View) : BaseHolder<CoachStuByAreaBean.Item>(itemview) {
        var tvName: TextView = itemview.findViewById(R.id.tvName)
        var tvJob: TextView = itemview.findViewById(R.id.tvJob)
        var tvNum: TextView = itemview.findViewById(R.id.tvNum)
        override fun setData(data: CoachStuByAreaBean.Item, position: Int) {
            tvName.text = data.coachName
            tvJob.text = data.positionName
            // The count is turned into a String first, because text needs a CharSequence and a
            // bare Int passed to setText would be read as a string resource id.
            tvNum.text = data.count.toString()
        }

    }
}
