/*
 * Lists IntegralTask entries with the task name and a detail sentence built from the condition and
 * score, in which the last number is tinted red_59. A go-to arrow is shown only when the task has
 * a route.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.IntegralTask

import java.util.regex.Pattern

class TaskAdapter(
    val context: Context,
    mList: List<IntegralTask>
) : BaseRecycleAdapter<IntegralTask>(context, mList) {

    override fun getHolder(v: View, viewType: Int): BaseHolder<IntegralTask> {
        return TaskAdapter.MyViewHolder(context, v)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_task
    }

    class MyViewHolder(val context: Context, itemView: View) : BaseHolder<IntegralTask>(itemView) {
        val tvTaskName = itemView.findViewById<TextView>(R.id.tvTaskName)
        val tvTaskDetail = itemView.findViewById<TextView>(R.id.tvTaskDetail)
        val ivGoto = itemView.findViewById<ImageView>(R.id.ivGoto)

        override fun setData(data: IntegralTask, position: Int) {
            tvTaskName.text = data.taskName
            var content = data.taskWhere + "获得积分" + data.taskScore + "分"

            // highlight the last number in the text
            val matcher = Pattern.compile("\\d+").matcher(content)
            var start = 0
            var end = 0
            // Each match overwrites start and end, so they end on the last number, normally the
            // appended score. For 完成3次获得积分10分 the matches are 3 at 2..3 and 10 at 8..10, giving 8
            // and 10. With no digits both stay 0 and the span covers nothing.
            while (matcher.find()) {
                start = matcher.start()
                end = matcher.end()
            }

            val builder = SpannableString(content)
            builder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.red_59)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            tvTaskDetail.text = builder
            // Both a null and an empty route hide the arrow.
            ivGoto.visibility = if (data.route.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
