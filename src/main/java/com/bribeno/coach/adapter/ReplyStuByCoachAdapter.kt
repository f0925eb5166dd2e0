/*
 * Binds ReplyCoachBean items into item_reply_coach rows for a recycler list. BaseRecycleAdapter
 * asks getLayoutId for the layout and getHolder for a MyViewHolder, whose setData fills the row.
 * The holder looks up its views once, when it is built, and overwrites every one of them on each
 * bind.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.ReplyCoachBean
import com.bribeno.coach.manage.Infos
import com.bribeno.coach.utils.loadCircleImgByUrl

class ReplyStuByCoachAdapter(context: Context, list:List<ReplyCoachBean>) : BaseRecycleAdapter<ReplyCoachBean>(context ,list){

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_reply_coach
    }

    override fun getHolder(v: View, viewType: Int): BaseHolder<ReplyCoachBean> {
        return MyViewHolder(v)
    }


    class MyViewHolder(itemView: View) : BaseHolder<ReplyCoachBean>(itemView){
        var ivSex: ImageView = itemView.findViewById(R.id.iv_sex)
        var ivHeadUrl: ImageView = itemView.findViewById(R.id.iv_headUrl)

        var tvName: TextView = itemView.findViewById(R.id.tv_name)
        var tvSubject: TextView = itemView.findViewById(R.id.tv_subject)
        var tvTestDate: TextView = itemView.findViewById(R.id.tv_testDate)
        var tvReplyNum: TextView = itemView.findViewById(R.id.tv_reply_num)
        var tvGroupName: TextView = itemView.findViewById(R.id.tvGroupName)

        override fun setData(data: ReplyCoachBean, position: Int) {
            tvName.text = data.empName
            // A sex value of 1 selects the female icon and the girl placeholder; any other value,
            // including 0, selects the male ones.
            ivSex.setImageResource(if(data.sex==1) R.mipmap.icon_female else R.mipmap.icon_male)
            tvSubject.text = data.bzkTypeName
            tvTestDate.text = "考试时间：${data.startTime} ~ ${data.endTime}"
            tvReplyNum.text = "批复人数：${data.examCount}人"
            tvGroupName.text = "教学组长：${data.coachManagerName}"
            // Group leader is shown only for role 3
            val bean = Infos.parserLoginData()
            tvGroupName.visibility = if (bean.roleId==3) View.VISIBLE else View.GONE

            ivHeadUrl.loadCircleImgByUrl(data.headPhoto, if(data.sex==1) R.mipmap.girl else R.mipmap.boy)

        }


    }
}
