/*
 * Wraps each row of a BaseRecycleAdapter subclass in a shared delete layout that holds the
 * subclass's own row layout. Binding stores the row position as the item view's tag, shows the
 * iv_delete icon only while isDeleteMode is on, and passes delete taps to
 * mOnDeleteItemClickListener. Changing isDeleteMode or calling deleteAtIndex redraws the whole
 * list.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.base.OnViewClickListener

abstract class DeleteAdapter<T>(private val context: Context,
                                list: List<T>) : BaseRecycleAdapter<T>(context, list) {


    /**
     * Setting this rebinds every row so each delete icon picks up the new visibility at once.
     */
    var isDeleteMode: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var mOnDeleteItemClickListener: OnRecyclerDeleteItemClickListener<T>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<T> {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_delete, parent, false)
        //把需要填充的view添加到删除包裹的布局中
        val flContent = itemView.findViewById<FrameLayout>(R.id.fl_content)
        // Inflating against flContent without attaching gives the content view FrameLayout layout
        // params; addView then places it inside the wrapper.
        val contentView = LayoutInflater.from(context).inflate(getLayoutId(viewType), flContent, false)
        flContent.addView(contentView)
        val mHolder = getHolder(itemView, viewType)
        // The row click reads its position back from v.tag, which onBindViewHolder writes as an
        // Int, and uses it to pick the item from list.
        mHolder!!.setOnViewClickListener(object : OnViewClickListener {
            override fun onViewClick(v: View) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener!!.onItemClick(v, viewType, list[v.tag as Int], v.tag as Int)
                }
            }
        })
        return mHolder
    }

    fun setOnDeleteItemClickListener(listener: OnRecyclerDeleteItemClickListener<T>) {
        this.mOnDeleteItemClickListener = listener
    }

    /**
     * Wraps the function in an OnRecyclerDeleteItemClickListener, replacing any listener set
     * before.
     */
    fun setOnDeleteItemClickListener(method: (data: T, position: Int) -> Unit) {
        this.mOnDeleteItemClickListener = object : OnRecyclerDeleteItemClickListener<T> {
            override fun onDeleteItemClick(data: T, position: Int) {
                method(data, position)
            }
        }
    }

    interface OnRecyclerDeleteItemClickListener<T> {
        fun onDeleteItemClick(data: T, position: Int)
    }

    /**
     * Removes from a copy and assigns the copy back, so the list passed to the constructor is left
     * unchanged; an index outside 0 until size makes removeAt throw.
     */
    fun deleteAtIndex(index: Int) {
        val mutableList = ArrayList(list)
        mutableList.removeAt(index)
        list=mutableList
        notifyDataSetChanged()
    }


    /**
     * 填充数据
     */
    override fun onBindViewHolder(holder: BaseHolder<T>, position: Int) {
        holder.itemView.tag = position
        val ivDelete = holder.itemView.findViewById<ImageView>(R.id.iv_delete)
        ivDelete.visibility = if (isDeleteMode) View.VISIBLE else View.GONE
        holder.setData(list[position], position)
        // The position is captured at bind time; deleteAtIndex redraws every row, so it is
        // refreshed after each removal.
        ivDelete.setOnClickListener {
            mOnDeleteItemClickListener?.onDeleteItemClick(list[position], position)}
    }
}
