/*
 * Binds ReplyStudentInfo records into rows showing a student's name, sex icon, round avatar,
 * subject, exam date, time and site. The adapter hands its isGroup flag to every holder, so one
 * setting decides the row style for the whole list. Each bind also wires the phone icon to the
 * current record's mobile number through the hosting activity.
 */
package com.bribeno.coach.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.ReplyStudentInfo
import com.bribeno.coach.utils.JakeTool
import com.bribeno.coach.utils.loadCircleImgByUrl

/**
 * isGroup is fixed at construction, so switching row styles needs a new adapter.
 */
class ReplyStuByStuAdapter(
    val context: FragmentActivity,
    list: List<ReplyStudentInfo>,
    private val isGroup: Boolean
) : BaseRecycleAdapter<ReplyStudentInfo>(context, list) {

    override fun getHolder(v: View, viewType: Int): BaseHolder<ReplyStudentInfo> {
        return MyViewHolder(v, context, isGroup)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.activity_reply_student_item
    }

    class MyViewHolder(itemView: View, val context: FragmentActivity, val isGroup: Boolean) :
        BaseHolder<ReplyStudentInfo>(itemView) {
        var ivSex: ImageView = itemView.findViewById(R.id.iv_sex)
        var ivHeadUrl: ImageView = itemView.findViewById(R.id.iv_headUrl)
        var ivMobile: ImageView = itemView.findViewById(R.id.iv_mobile)

        var tvName: TextView = itemView.findViewById(R.id.tv_name)
        var tvNameTitle: TextView = itemView.findViewById(R.id.tv_name_title)
        var tvCoachName: TextView = itemView.findViewById(R.id.tv_coach_name)
        var tvSubject: TextView = itemView.findViewById(R.id.tv_subject)
        var tvTestDate: TextView = itemView.findViewById(R.id.tv_testDate)
        var tvTestSite: TextView = itemView.findViewById(R.id.tv_testSite)

        override fun setData(data: ReplyStudentInfo, position: Int) {
            // Group mode shows the plain name and the coach line; otherwise only tvNameTitle
            // shows. Both name views are filled below, so either mode displays the student name.
            if (isGroup) {
                tvName.visibility = View.VISIBLE
                tvCoachName.visibility = View.VISIBLE
                tvNameTitle.visibility = View.GONE
            } else {
                tvName.visibility = View.GONE
                tvCoachName.visibility = View.GONE
                tvNameTitle.visibility = View.VISIBLE
            }
            tvName.text = data.stuName
            tvCoachName.text = "带教教练：" + data.coachName
            // A sex value of 1 selects the female icon; every other value falls to male.
            ivSex.setImageResource(if (data.sex == 1) R.mipmap.icon_female else R.mipmap.icon_male)
            tvSubject.text = data.bzkTypeName
            tvTestDate.text = "考试时间：" + data.testDate + "  " + data.testTime
            tvNameTitle.text = data.stuName
            tvTestSite.text = data.testSite

            // The default drawable follows the same rule: 1 gives the girl image, anything else
            // the boy image.
            loadCircleImgByUrl(ivHeadUrl, data.stuHeadPhoto, if (data.sex == 1) R.mipmap.girl else R.mipmap.boy)

            // The listener is replaced on every bind, so a recycled row uses the number of the
            // item it now shows.
            ivMobile.setOnClickListener {
                JakeTool.callPhoneByActivity(context, data.mobile)
            }
        }
    }

}
