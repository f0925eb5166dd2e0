/*
 * Binds one enrolled student per row: date, name, mobile, class type, and the price shown between
 * currency marks.
 */
package com.bribeno.coach.ui.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bribeno.coach.R
import com.bribeno.coach.bean.repo.EnrollStudent

class MiniEnrollDetailAdapter(layoutResId: Int, data: List<EnrollStudent>) : BaseQuickAdapter<EnrollStudent, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: EnrollStudent?) {
        helper?.apply {
            setText(R.id.date, item?.date)
                .setText(R.id.name, item?.name)
                .setText(R.id.mobile, item?.mobile)
                .setText(R.id.classType, item?.clazz)
                .setText(R.id.price, "¥${item?.price}元")
            // The divider is hidden only under the last row. For example, with 3 students, rows 0
            // and 1 show it and row 2 does not.
            if (layoutPosition == data.size - 1){
                setVisible(R.id.div, false)
            } else {
                setVisible(R.id.div, true)
            }
        }
    }
}
