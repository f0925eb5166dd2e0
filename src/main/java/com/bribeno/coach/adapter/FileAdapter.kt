/*
 * Lists files by title in item_file rows, colouring each title by its readFlag.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.bean.FileListBean
import com.bribeno.coach.utils.UiUtils

class FileAdapter(context: Context, list: MutableList<FileListBean>) : BaseRecycleAdapter<FileListBean>(context,list) {
    override fun getHolder(v: View, viewType: Int): BaseHolder<FileListBean> {
        return MyViewHolder(v)
    }
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_file
    }

    class MyViewHolder(itemview: View) : BaseHolder<FileListBean>(itemview) {
        var tvTitle : TextView = itemview.findViewById(R.id.tv_title)
        override fun setData(data: FileListBean, position: Int) {
            tvTitle.text = data.title
            // readFlag 0 gets color_33, and any other value, not only 1, gets color_66. Setting
            // the colour in both branches stops a recycled row from keeping the previous row's
            // colour.
            if(data.readFlag==0){
                tvTitle.setTextColor(UiUtils.getColor(R.color.color_33))
            }else{
                tvTitle.setTextColor(UiUtils.getColor(R.color.color_66))
            }
        }
    }
}
