/*
 * Shows AllotBean records as rows of a list, with BaseRecycleAdapter driving the flow: it inflates
 * item_allot for every row and asks getHolder for a MyViewHolder, whose setData then fills that
 * row. Each row shows an avatar and a sex icon chosen from the sex field, the name, class and
 * bzdate texts, and a call button that dials the record's mobile number.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.AllotBean
import com.bribeno.coach.utils.SystemUtil
import com.bribeno.coach.utils.UiUtils
import com.bribeno.coach.utils.loadCircleImgByUrl
import com.bribeno.coach.utils.onClick

class AllotAdapter(context: Context, list: List<AllotBean>) :
    BaseRecycleAdapter<AllotBean>(context, list) {

    /**
     * viewType is ignored, so every row uses the same layout.
     */
    override fun getLayoutId(viewType: Int) = R.layout.item_allot
    override fun getHolder(v: View, viewType: Int): BaseHolder<AllotBean> = MyViewHolder(v)

    /**
     * The child views are looked up once when the holder is created; setData then only rewrites
     * their contents each time the holder is reused for another record.
     */
    class MyViewHolder(itemView: View) : BaseHolder<AllotBean>(itemView) {
        var ivAllotHead: ImageView = itemView.findViewById(R.id.iv_allot_head)
        var ivAllotSex: ImageView = itemView.findViewById(R.id.iv_allot_sex)
        var tvAllotName: TextView = itemView.findViewById(R.id.tv_allot_name)
        var tvAllotClass: TextView = itemView.findViewById(R.id.tv_allot_class)
        var tvAllotDate: TextView = itemView.findViewById(R.id.tv_allot_date)
        var ivAllotCall: ImageView = itemView.findViewById(R.id.iv_allot_call)
        override fun setData(data: AllotBean, position: Int) {
            // A sex of 0 gives the male images and 1 gives the female ones; any other value falls
            // back to the same images as 0.
            when (data.sex) {
                0 -> {
                    loadCircleImgByUrl(ivAllotHead, R.mipmap.ic_head_boy)
                    ivAllotSex.setImageResource(R.mipmap.icon_male)
                }
                1 -> {
                    loadCircleImgByUrl(ivAllotHead, R.mipmap.ic_head_girl)
                    ivAllotSex.setImageResource(R.mipmap.icon_female)
                }
                else -> {
                    loadCircleImgByUrl(ivAllotHead, R.mipmap.ic_head_boy)
                    ivAllotSex.setImageResource(R.mipmap.icon_male)
                }
            }
            tvAllotName.text = data.stuName
            tvAllotClass.text = data.className
            tvAllotDate.text = data.bzdate
            // The listener is set again on every bind, so a reused holder dials the mobile of the
            // record it currently shows. It uses the context from UiUtils, not the adapter's
            // context.
            ivAllotCall.onClick {
                SystemUtil.phone(data.mobile, UiUtils.getContext())
            }
        }
    }
}
