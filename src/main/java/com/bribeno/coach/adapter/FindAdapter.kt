/*
 * Shows menu entries as an icon and a name in item_find_item rows, with ic_menu_default as the
 * icon's default image.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.MenuInfo
import com.bribeno.coach.utils.loadDefaultImgByUrl

class FindAdapter(context: Context,mList : List<MenuInfo>) : BaseRecycleAdapter<MenuInfo>(context,mList) {
    override fun getHolder(v: View, viewType: Int): BaseHolder<MenuInfo> {
        return MyViewHolder(v)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_find_item
    }

    class MyViewHolder(itemView : View): BaseHolder<MenuInfo>(itemView) {
        val ivIcon : ImageView = itemView.findViewById(R.id.iv_icon)
        val tvName : TextView = itemView.findViewById(R.id.tv_name)
        override fun setData(data: MenuInfo, position: Int) {
            // Within apply, menuIcon and menuName are read from data as the receiver.
            data.apply {
                ivIcon.loadDefaultImgByUrl(menuIcon,R.mipmap.ic_menu_default)
                tvName.text = menuName
            }
        }

    }
}
