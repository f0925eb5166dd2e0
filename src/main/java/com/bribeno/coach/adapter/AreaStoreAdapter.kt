/*
 * Lists the stores of an area with one row each, showing the store's name and its count. Rows come
 * from StoreStuByAreaBean.Item values and all use the item_area_store layout.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.StoreStuByAreaBean

class AreaStoreAdapter(context: Context, list: List<StoreStuByAreaBean.Item>) :
    BaseRecycleAdapter<StoreStuByAreaBean.Item>(context, list) {

    override fun getLayoutId(viewType: Int) = R.layout.item_area_store
    override fun getHolder(v: View, viewType: Int): BaseHolder<StoreStuByAreaBean.Item> = MyViewHolder(v)

    class MyViewHolder(itemview: View) : BaseHolder<StoreStuByAreaBean.Item>(itemview) {
        var tvName: TextView = itemview.findViewById(R.id.tvName)
        var tvNum: TextView = itemview.findViewById(R.id.tvNum)
        override fun setData(data: StoreStuByAreaBean.Item, position: Int) {
            tvName.text = data.storeName
            // The count is converted to a String, because a raw Int handed to setText would be
            // looked up as a string resource id.
            tvNum.text = data.count.toString()
        }

    }
}
