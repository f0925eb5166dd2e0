/*
 * Lists points records in item_integral_detail rows with the task name, the time and a signed
 * score. The adapter hands its own Context to each holder, which uses it to resolve the score
 * colours.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.MyIntegralDetailBean

class IntegralDetailAdapter(val context: Context, mList: MutableList<MyIntegralDetailBean.MyIntegralDetail>) : BaseRecycleAdapter<MyIntegralDetailBean.MyIntegralDetail>(context, mList) {

    override fun getHolder(v: View, viewType: Int): BaseHolder<MyIntegralDetailBean.MyIntegralDetail> {
        return MyViewHolder(context, v)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_integral_detail
    }

    class MyViewHolder(val context: Context, itemView: View) : BaseHolder<MyIntegralDetailBean.MyIntegralDetail>(itemView) {
        val tvTaskName: TextView = itemView.findViewById(R.id.tvTaskName)
        val tvTaskTime: TextView = itemView.findViewById(R.id.tvTaskTime)
        val tvTaskScore: TextView = itemView.findViewById(R.id.tvTaskScore)
        override fun setData(data: MyIntegralDetailBean.MyIntegralDetail, position: Int) {
            tvTaskName.text = data.taskName
            tvTaskTime.text = data.addTime
            // inOrOut 1 marks points gained: a taskScore of 10 shows as "+10" in red_59. Any other
            // inOrOut value shows "-10" in color_33.
            if (data.inOrOut == 1) {
                tvTaskScore.text = "+" + data.taskScore
                tvTaskScore.setTextColor(context.resources.getColor(R.color.red_59))
            } else {
                tvTaskScore.text = "-" + data.taskScore
                tvTaskScore.setTextColor(context.resources.getColor(R.color.color_33))
            }
        }


    }
}
