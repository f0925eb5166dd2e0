/*
 * Shows one row per MonthRecruitBean: getLayoutId names the item_month_recruit layout, getHolder
 * wraps each row view in MyViewHolder, and setData fills that row from one bean. The holder finds
 * its six views once, when it is created. Every setData call then rewrites all of them, so a row
 * shows only the latest item bound to it.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.MonthRecruitBean
import com.bribeno.coach.utils.SystemUtil
import com.bribeno.coach.utils.UiUtils
import com.bribeno.coach.utils.loadDefaultImgByUrl
import com.bribeno.coach.utils.onClick

class MonthRecruitAdapter(context: Context, list: List<MonthRecruitBean>)
    : BaseRecycleAdapter<MonthRecruitBean>(context, list) {


    override fun getHolder(v: View, viewType: Int): BaseHolder<MonthRecruitBean> {
        return MyViewHolder(v)
    }

    override fun getLayoutId(viewType: Int): Int {
        return com.bribeno.coach.R.layout.item_month_recruit
    }

    class MyViewHolder(itemview: View) : BaseHolder<MonthRecruitBean>(itemview) {
        var ivHead: ImageView = itemview.findViewById(com.bribeno.coach.R.id.iv_head)
        var ivSex: ImageView = itemview.findViewById(com.bribeno.coach.R.id.iv_sex)
        var tvName: TextView = itemview.findViewById(com.bribeno.coach.R.id.tv_name)
        var tvTime: TextView = itemview.findViewById(com.bribeno.coach.R.id.tv_time)
        var tvClass: TextView = itemview.findViewById(com.bribeno.coach.R.id.tv_class)
        var tvPhone: TextView = itemview.findViewById(com.bribeno.coach.R.id.tv_phone)

        override fun setData(data: MonthRecruitBean, position: Int) {
            // A sex of 1 picks the girl head as the fallback image and any other value picks the
            // boy head. A null photo URL is passed on as an empty string.
            ivHead.loadDefaultImgByUrl("${data.stuHeadPhoto ?: ""}",
                    if (data.sex == 1)  com.bribeno.coach.R.mipmap.ic_head_girl else  com.bribeno.coach.R.mipmap.ic_head_boy
            )
            ivSex.setImageResource(if(data.sex == 1) com.bribeno.coach.R.mipmap.icon_female else com.bribeno.coach.R.mipmap.icon_male)
            tvName.text=data.stuName ?: ""
            // Unlike name and class, entryDate and mobile get no ?: fallback, so a null value
            // would print as the text null after the label.
            tvTime.text="报名日期:${data.entryDate}"
            tvClass.text=data.classCar ?: ""
            tvPhone.text="手机号码:${data.mobile}"

            // The listener is set again on each bind, so a tap passes the mobile of the item now
            // shown to SystemUtil.phone. It uses the context from UiUtils rather than the view's
            // own context.
            tvPhone.onClick { SystemUtil.phone(data.mobile,UiUtils.getContext()) }
        }

    }

}
