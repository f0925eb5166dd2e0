/*
 * Shows a list of plain strings, one item_plate row each, with MyViewHolder copying each string
 * unchanged into tvPlate. getHolder and getLayoutId are the only overrides here, and the holder
 * looks up its one view once.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter

class PlateAdapter(context: Context, list: List<String>)
    :BaseRecycleAdapter<String>(context, list) {
    override fun getHolder(v: View, viewType: Int): BaseHolder<String> {
        return MyViewHolder(v)
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.item_plate

    class MyViewHolder(itemView:View) : BaseHolder<String>(itemView){
        var tvPlate: TextView = itemView.findViewById(R.id.tvPlate)

        override fun setData(data: String, position: Int) {
            tvPlate.text = data
        }

    }
}
