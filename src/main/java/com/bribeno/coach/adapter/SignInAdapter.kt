/*
 * Renders sign-in entries, one row per SignInBean. Each row shows the entry's name, and its
 * background, text colour and state icon are set from signInState. The adapter only names the
 * item_signin layout and creates holders. Each holder carries the Context used to resolve
 * drawables and colours, and all per-item logic runs in setData.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.SignInBean

class SignInAdapter(val context: Context, list: List<SignInBean>) :
    BaseRecycleAdapter<SignInBean>(context, list) {

    override fun getHolder(v: View, viewType: Int): BaseHolder<SignInBean> {
        return MyViewHolder(context, v)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_signin
    }

    class MyViewHolder(val context: Context, itemView: View) : BaseHolder<SignInBean>(itemView) {

        var llBg: LinearLayout = itemView.findViewById(R.id.llBg)
        var tvDayForWeek: TextView = itemView.findViewById(R.id.tvDayForWeek)
        var ivState: ImageView = itemView.findViewById(R.id.ivState)

        override fun setData(data: SignInBean, position: Int) {
            tvDayForWeek.text = data.name
            // Every branch sets the background, text colour and icon together, because a recycled
            // holder would otherwise keep the previous item's styling. States 0 and 3 share the
            // normal look, 1 is signed and 2 is missed.
            when (data.signInState) {
                0, 3 -> {
                    //普通状态
                    llBg.background = context.getDrawable(R.drawable.bg_normal)
                    tvDayForWeek.setTextColor(context.resources.getColor(R.color.color_33))
                    ivState.setImageResource(R.mipmap.ic_normal)
                }

                1 -> {
                    // 已签
                    llBg.background = context.getDrawable(R.drawable.bg_issign)
                    tvDayForWeek.setTextColor(context.resources.getColor(R.color.red_59))
                    ivState.setImageResource(R.mipmap.ic_issign)
                }

                2 -> {
                    // 缺签
                    llBg.background = context.getDrawable(R.drawable.bg_notsign)
                    tvDayForWeek.setTextColor(context.resources.getColor(R.color.gray_c4))
                    ivState.setImageResource(R.mipmap.ic_notsign)
                }

                else -> {
                    // Any other state value, such as 4 or -1, falls back to the same normal look
                    // as 0 and 3.
                    llBg.background = context.getDrawable(R.drawable.bg_normal)
                    tvDayForWeek.setTextColor(context.resources.getColor(R.color.color_33))
                    ivState.setImageResource(R.mipmap.ic_normal)
                }
            }
        }
    }

}
