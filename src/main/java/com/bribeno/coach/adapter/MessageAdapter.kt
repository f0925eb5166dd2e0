/*
 * Lists push messages in a RecyclerView, inflating activity_message_item for each row.
 * MyViewHolder binds the title, a shortened time, the content and an icon that reflects the read
 * state.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.PushMessageInfo

class MessageAdapter(context: Context, mList: List<PushMessageInfo>): BaseRecycleAdapter<PushMessageInfo>(context, mList) {

    override fun getLayoutId(viewType: Int): Int = R.layout.activity_message_item

    override fun getHolder(v: View, viewType: Int): BaseHolder<PushMessageInfo> = MyViewHolder(v)


    class MyViewHolder(itemView: View): BaseHolder<PushMessageInfo>(itemView) {

        val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
        val tvMessagetitle:TextView = itemView.findViewById(R.id.tv_messagetitle)
        val tvMessagedate:TextView = itemView.findViewById(R.id.tv_messagedate)
        val tvContent:TextView = itemView.findViewById(R.id.tv_content)

        override fun setData(data: PushMessageInfo, position: Int) {
            tvMessagetitle.text = data.title
            // Only the text before the first space of addTime is shown, so anything after a space
            // is dropped. A value without a space is shown whole.
            tvMessagedate.text = data.addTime.split(" ")[0]
            tvContent.text = data.content


            // Only isRead equal to 1 shows the done icon; 0 or any other value shows the unread
            // icon.
            ivIcon.setImageResource(if (data.isRead == 1) R.mipmap.icon_post_done else R.mipmap.icon_post)
        }

    }
}
