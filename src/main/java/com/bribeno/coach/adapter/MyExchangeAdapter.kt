/*
 * Lists PointsRedeemBean entries, one item_myexchange row each, through MyViewHolder. Its setData
 * writes the image, order date, order number, name, number and validity period into labelled text
 * views. The status label depends on makeState: 0 shows the unused text in the theme color, while
 * 1 and 2 show used and expired in color_99.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.PointsRedeemBean
import com.bribeno.coach.utils.UiUtils
import com.bribeno.coach.utils.loadImgByUrl

class MyExchangeAdapter(context: Context, list: List<PointsRedeemBean>): BaseRecycleAdapter<PointsRedeemBean>(context, list) {
    override fun getHolder(v: View, viewType: Int): BaseHolder<PointsRedeemBean> {
        return MyViewHolder(v)
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.item_myexchange

    class MyViewHolder(itemView: View): BaseHolder<PointsRedeemBean>(itemView) {
        var ivImg: ImageView = itemView.findViewById(R.id.ivImg)
        var tvOrderTime: TextView = itemView.findViewById(R.id.tvOrderTime)
        var tvOrderNum: TextView = itemView.findViewById(R.id.tvOrderNum)
        var tvState: TextView = itemView.findViewById(R.id.tvState)
        var tvName: TextView = itemView.findViewById(R.id.tvName)
        var tvNum: TextView = itemView.findViewById(R.id.tvNum)
        var tvTime: TextView = itemView.findViewById(R.id.tvTime)


        override fun setData(data: PointsRedeemBean, position: Int) {
            ivImg.loadImgByUrl(data.img)
            // Every field is written on each bind, and addTime, orderNumber, number and dateStr
            // appear after their labels exactly as they arrive.
            tvOrderTime.text = "下单日期：${data.addTime}"
            tvOrderNum.text = "订单编号：${data.orderNumber}"
            tvName.text  = data.name
            tvNum.text  = "编号：${data.number}"
            tvTime.text  = "有效期：${data.dateStr}"

            // There is no else branch, so for a makeState outside 0 to 2, tvState keeps the text
            // and color it held before this bind, for example from the item the row showed
            // earlier.
            when(data.makeState) {
                0 -> {
                    tvState.setTextColor(UiUtils.getColor(R.color.theme))
                    tvState.text = "未使用"
                }
                1 -> {
                    tvState.setTextColor(UiUtils.getColor(R.color.color_99))
                    tvState.text = "已使用"
                }
                2 -> {
                    tvState.setTextColor(UiUtils.getColor(R.color.color_99))
                    tvState.text = "已过期"
                }
            }
        }

    }
}
