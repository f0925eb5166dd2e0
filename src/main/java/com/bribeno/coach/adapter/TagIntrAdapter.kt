/*
 * Shows TagBean labels as styled text chips and colours each one by its type. Car-type tags and
 * teaching-subject tags get different backgrounds and text colours.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.TagBean
import com.bribeno.coach.utils.UiUtils

/**
 * @Description  车型和教授科目
 */

class TagIntrAdapter(context: Context, list: List<TagBean>) :
    BaseRecycleAdapter<TagBean>(context, list) {

    override fun getHolder(v: View, viewType: Int): BaseHolder<TagBean> {
        return MyViewHolder(v)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_tag_intr
    }

    class MyViewHolder(itemView: View) : BaseHolder<TagBean>(itemView) {
        var tvContent: TextView = itemView.findViewById(R.id.tvContent)

        override fun setData(data: TagBean, position: Int) {
            // Only type 1 gets the car-type style; 2 and any other value get the second label
            // background with white text.
            if (data.type == 1) {
                // 车型
                tvContent.setBackgroundResource(R.mipmap.icon_label1)
                tvContent.setTextColor(UiUtils.getColor(R.color.color_main_select))
            } else {
                tvContent.setBackgroundResource(R.mipmap.icon_label2)
                tvContent.setTextColor(UiUtils.getColor(R.color.white))
            }
            tvContent.text = data.content
        }
    }

    /**
     * These constants name the type values. setData compares against the literal 1, which equals
     * TYPE_CAR.
     */
    companion object {
        const val TYPE_CAR = 1  // 车型
        const val TYPE_SUNAME = 2  //科目
    }

}
