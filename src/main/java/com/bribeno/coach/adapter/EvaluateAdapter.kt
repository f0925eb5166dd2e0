/*
 * Binds evaluation records into item_evaluate rows. Each holder shows a head image picked by row
 * position, a star mark from the score and the content text. It also fills a tag flow built by
 * splitting one string on commas.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.RecordsBean
import com.bribeno.coach.utils.UiUtils
import com.bribeno.coach.widget.StarView
import com.bribeno.coach.widget.flowlayout.FlowLayout
import com.bribeno.coach.widget.flowlayout.TagAdapter
import com.bribeno.coach.widget.flowlayout.TagFlowLayout

class EvaluateAdapter(val context: Context, list: MutableList<RecordsBean.Records>) : BaseRecycleAdapter<RecordsBean.Records>(context, list) {
    override fun getHolder(v: View, viewType: Int): BaseHolder<RecordsBean.Records> {
        return MyViewHolder(v)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_evaluate
    }

    class MyViewHolder(itemView: View) : BaseHolder<RecordsBean.Records>(itemView) {
        var ivHead: ImageView = itemView.findViewById(R.id.ivHead)
        var starView: StarView = itemView.findViewById(R.id.starView)
        var tfEvaluateTag: TagFlowLayout = itemView.findViewById(R.id.tfEvaluateTag)
        var tvContent: TextView = itemView.findViewById(R.id.tvContent)
        override fun setData(data: RecordsBean.Records, position: Int) {
            // Cycle through the four default head images
            val headId = UiUtils.getResources().getIdentifier("icon_bighead" + (position % 4 + 1), "mipmap", "com.bribeno.coach")
            ivHead.setImageResource(headId)
            starView.setMark(data.score.toFloat())
            tvContent.text = data.content
            val tagList = ArrayList<String>()
            // "a,b" becomes the two tags a and b; a null tags value leaves the list, and so the
            // flow, empty.
            data.tags?.let {
                tagList.addAll(it.split(","))
            }
            // A fresh TagAdapter is assigned on every bind, so a recycled row never keeps the tags
            // of the record it showed before.
            tfEvaluateTag.adapter = object : TagAdapter<String>(tagList) {
                override fun getView(parent: FlowLayout, position: Int, bean: String): View {
                    val view = LayoutInflater.from(itemView.context).inflate(R.layout.item_evaluate_tag, tfEvaluateTag, false)
                    view.findViewById<TextView>(R.id.tvTag).text = bean
                    return view
                }
            }
        }

    }
}
