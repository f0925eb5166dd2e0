/*
 * Binds a list of AccessoryBean items to item_accessory rows, each showing a numbered attachment
 * label, the file name and a state icon; the isDownload flag sets both the name styling and which
 * icon is shown.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter

class AccessoryAdapter (context: Context, list: MutableList<AccessoryBean>) :
    BaseRecycleAdapter<AccessoryBean>(context, list) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_accessory
    }

    override fun getHolder(v: View, viewType: Int): BaseHolder<AccessoryBean> {
        return MyViewHolder(v)
    }

    class MyViewHolder(itemView: View) : BaseHolder<AccessoryBean>(itemView) {


        var tvIndex: TextView = itemView.findViewById(R.id.tv_index)
        var tvName: TextView = itemView.findViewById(R.id.tv_name)
        var ivState: ImageView = itemView.findViewById(R.id.iv_state)

        override fun setData(data: AccessoryBean, position: Int) {
            // The label counts from one, so position 0 shows index 1.
            tvIndex.text ="附件"+(position+1) +" ："
            tvName.text=data.fileName

            // Both branches overwrite the paint flags and the icon, so a recycled holder never
            // keeps the underline or icon of its previous item; assigning flags replaces all
            // earlier flags, which is why anti-aliasing is switched back on after the underline is
            // set.
            if(data.isDownload){
                //添加下划线
                tvName.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                //抗锯齿
                tvName.paint.isAntiAlias = true
                ivState.setImageResource(R.mipmap.ic_is_down)
            }else{
                //取消下划线
                tvName.paint.flags = Paint.ANTI_ALIAS_FLAG
                //抗锯齿
                tvName.paint.isAntiAlias = true
                ivState.setImageResource(R.mipmap.ic_download)
            }

        }



    }



}
