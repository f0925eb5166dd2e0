/*
 * Lists message-type settings, inflating item_message_setting for each row. MyViewHolder shows the
 * type name, its remark and a switch image that mirrors whether that type is on.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.MessageSettingBean

class MessageSettingAdapter(context: Context, mList: MutableList<MessageSettingBean>) : BaseRecycleAdapter<MessageSettingBean>(context, mList) {
    override fun getHolder(v: View, viewType: Int): BaseHolder<MessageSettingBean> = MyViewHolder(v)
    override fun getLayoutId(viewType: Int): Int = R.layout.item_message_setting

    class MyViewHolder(itemView: View) : BaseHolder<MessageSettingBean>(itemView) {
        val ivCheck: ImageView = itemView.findViewById(R.id.iv_check)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvContent: TextView = itemView.findViewById(R.id.tv_details)
        override fun setData(data: MessageSettingBean, position: Int) {
            tvTitle.text = data.msgTypeName
            tvContent.text = data.remark
            // A switch value of 1 shows the open image, and 0 or any other value shows the closed
            // one. Nothing in this adapter changes switch; the image only reflects the bean's
            // current value.
            ivCheck.setImageResource(if (data.switch == 1) R.mipmap.ic_check_open else R.mipmap.ic_check_close)
        }
    }
}
