/*
 * Shows a list of image URL strings, one item_intr_photo row each, with MyViewHolder's setData
 * loading each URL into ivPhoto.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.utils.getDp
import com.bribeno.coach.utils.loadImgByUrlRoundDefault

class PhotoIntrAdapter(context: Context, list: List<String>):BaseRecycleAdapter<String>(context, list) {
    override fun getHolder(v: View, viewType: Int): BaseHolder<String> {
      return  MyViewHolder(v)
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.item_intr_photo

    class MyViewHolder(itemView: View):BaseHolder<String>(itemView){
        var ivPhoto: ImageView = itemView.findViewById(R.id.ivPhoto)

        override fun setData(data: String, position: Int) {
            // Corners are rounded with the radius that getDp(10) returns, and the preloading
            // mipmap is passed as the default image.
            ivPhoto.loadImgByUrlRoundDefault(data, getDp(10) , R.mipmap.preloading)
        }
    }
}
