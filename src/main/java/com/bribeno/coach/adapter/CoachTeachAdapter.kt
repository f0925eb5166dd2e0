/*
 * Binds one coach's pass statistics into a card row. CoachTeachAdapter, built on
 * BaseRecycleAdapter, inflates item_qualified for every view type and gives each view to a
 * MyViewHolder along with its isHome flag. MyViewHolder looks up its views once, when it is
 * constructed. Its setData then fills the avatar and the name. For each of three subjects
 * (subjectTwo, subjectThree, subjectAll) it also fills a pass percentage, a hint label and a
 * qualified/exam count ratio, and a missing subject falls back to "-" text.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.CoachTeachStateBean
import com.bribeno.coach.utils.UiUtils
import com.bribeno.coach.utils.loadCircleImgByUrl

/**
 * isHome is handed unchanged to every holder, and the only thing it decides is whether the card is
 * drawn flat or raised.
 */
class CoachTeachAdapter constructor(
    context: Context,
    list: List<CoachTeachStateBean>,
    val isHome: Boolean
) :
    BaseRecycleAdapter<CoachTeachStateBean>(context, list) {

    override fun getHolder(v: View, viewType: Int): BaseHolder<CoachTeachStateBean> {
        return MyViewHolder(v, isHome)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_qualified
    }

    /**
     * Views are found once, when the holder is created. Every row bound by this holder shares the
     * same isHome value.
     */
    class MyViewHolder constructor(itemView: View, val isHome: Boolean) :
        BaseHolder<CoachTeachStateBean>(itemView) {
        var ivHead: ImageView = itemView.findViewById(R.id.iv_head)
        var tvName: TextView = itemView.findViewById(R.id.tv_name)
        var tvTotalKm2Percent: TextView = itemView.findViewById(R.id.tv_total_km2_percent)
        var tvTotalKm2Ratio: TextView = itemView.findViewById(R.id.tv_total_km2_ratio)
        var tvTotalLkPercent: TextView = itemView.findViewById(R.id.tv_total_lk_percent)
        var tvTotalLkRatio: TextView = itemView.findViewById(R.id.tv_total_lk_ratio)
        var tvTotalQcPercent: TextView = itemView.findViewById(R.id.tv_total_qc_percent)
        var tvTotalQcRatio: TextView = itemView.findViewById(R.id.tv_total_qc_ratio)
        var tvTotalKm2PercentHint: TextView = itemView.findViewById(R.id.tv_total_km2_percent_hint)
        var tvTotalLkPercentHint: TextView = itemView.findViewById(R.id.tv_total_lk_percent_hint)
        var tvTotalQcPercentHint: TextView = itemView.findViewById(R.id.tv_total_qc_percent_hint)
        var cvRoot: CardView = itemView.findViewById(R.id.cv_root)


        override fun setData(data: CoachTeachStateBean, position: Int) {
            //增加卡片的阴影
            if (isHome) {
                cvRoot.elevation = 0f
            } else {
                cvRoot.elevation = UiUtils.dip2px(5).toFloat()
            }

            tvName.text = data.coachName
            // A non-empty photo URL is always used first. Otherwise the placeholder follows sex: 1
            // picks the girl image, and 0 or any other value picks the boy image.
            if (!data.headPhoto.isNullOrEmpty()) {
                loadCircleImgByUrl(ivHead, data.headPhoto)
            } else {
                when (data.sex) {
                    0 -> {
                        loadCircleImgByUrl(ivHead, R.mipmap.ic_head_boy)
                    }
                    1 -> {
                        loadCircleImgByUrl(ivHead, R.mipmap.ic_head_girl)
                    }
                    else -> {
                        loadCircleImgByUrl(ivHead, R.mipmap.ic_head_boy)
                    }
                }
            }



            // The Elvis operator binds tighter than !=, so a null subject or a null examCount
            // counts as 0 and hides the hint. The hint shows only when some exams were taken,
            // although the zero/zero case below turns it back on.
            tvTotalKm2PercentHint.visibility =
                if (data.subjectTwo?.examCount ?: 0 != 0) View.VISIBLE else View.GONE
            tvTotalLkPercentHint.visibility =
                if (data.subjectThree?.examCount ?: 0 != 0) View.VISIBLE else View.GONE
            tvTotalQcPercentHint.visibility =
                if (data.subjectAll?.examCount ?: 0 != 0) View.VISIBLE else View.GONE

            // A missing subject or percentage becomes "-", which getPercent returns unchanged.
            val km2Percent = data.subjectTwo?.qualifiedPercent ?: "-"
            tvTotalKm2Percent.text = getPercent(km2Percent)
            val lkPercent = data.subjectThree?.qualifiedPercent ?: "-"
            tvTotalLkPercent.text = getPercent(lkPercent)
            val qcPercent = data.subjectAll?.qualifiedPercent ?: "-"
            tvTotalQcPercent.text = getPercent(qcPercent)

            // Reset to "-" first, so that only a non-null subject replaces the ratio text.
            tvTotalKm2Ratio.text = "-"
            tvTotalLkRatio.text = "-"
            tvTotalQcRatio.text = "-"

            if (data.subjectTwo !== null) {
                // Shows the qualified count over the exam count; for example, 3 passes out of 4
                // exams gives "3/4".
                tvTotalKm2Ratio.text = "${data.subjectTwo?.qualifiedCount}/${data.subjectTwo?.examCount}"
                // With zero exams and zero passes, the percentage is forced to "0.0" and its hint
                // is shown, overriding both values set above.
                if (data.subjectTwo?.qualifiedCount == 0 && data.subjectTwo?.examCount == 0) {
                    tvTotalKm2PercentHint.visibility = View.VISIBLE
                    tvTotalKm2Percent.text = "0.0"
                }
            }
            // The same steps as for subjectTwo, applied to subjectThree.
            if (data.subjectThree !== null) {
                tvTotalLkRatio.text = "${data.subjectThree?.qualifiedCount}/${data.subjectThree?.examCount}"
                if (data.subjectThree?.qualifiedCount == 0 && data.subjectThree?.examCount == 0) {
                    tvTotalLkPercentHint.visibility = View.VISIBLE
                    tvTotalLkPercent.text = "0.0"
                }
            }
            // The same steps again, applied to subjectAll.
            if (data.subjectAll!==null) {
                tvTotalQcRatio.text = "${data.subjectAll?.qualifiedCount}/${data.subjectAll?.examCount}"
                if (data.subjectAll?.qualifiedCount == 0 && data.subjectAll?.examCount == 0) {
                    tvTotalQcPercentHint.visibility = View.VISIBLE
                    tvTotalQcPercent.text = "0.0"
                }
            }
        }

        /**
         * Drops one trailing percent sign, so "85.5%" becomes "85.5". Text without the sign, such
         * as "-" or "85.5", passes through unchanged.
         */
        private fun getPercent(percent: String): String {
            return if (percent.endsWith("%")) {
                percent.substring(0, percent.lastIndex)
            } else {
                percent
            }
        }

    }
}
