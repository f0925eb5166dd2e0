/*
 * Base RecyclerView adapter: it inflates a layout for each view type, wraps it in a holder
 * supplied by the subclass, and sends holder clicks to one item listener. Each bind stores the
 * position in the item view's tag and gives the holder the matching list element. The click
 * handler reads that tag back to find the element.
 */
package com.bribeno.coach.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecycleAdapter<T>(private val context: Context, @JvmField protected var list:List<T>) : RecyclerView.Adapter<BaseHolder<T>>() {

    var mOnItemClickListener: OnRecyclerViewItemClickListener<T>? = null

    abstract fun getHolder(v: View, viewType: Int): BaseHolder<T>

    abstract fun getLayoutId(viewType: Int): Int

    fun getList(): List<T> {
        return list
    }

    fun setList(list: List<T>) {
        this.list = list
    }

    open fun setOnItemClickListener(listener: OnRecyclerViewItemClickListener<T>) {
        this.mOnItemClickListener = listener
    }

    /**
     * Lambda form: it wraps the function in an OnRecyclerViewItemClickListener that passes all
     * four arguments on unchanged.
     */
    open fun setOnItemClickListener(method: (view: View, viewType: Int, data: T, position: Int) -> Unit) {
       this.mOnItemClickListener = object : OnRecyclerViewItemClickListener<T>{
           override fun onItemClick(
               view: View,
               viewType: Int,
               data: T,
               position: Int
           ) {
               method(view,viewType, data,position)
           }

       }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<T> {
        val inflater =  LayoutInflater.from(context)
        val view = inflater.inflate(getLayoutId(viewType), parent, false)
        val holder = getHolder(view, viewType)
        holder.setOnViewClickListener(object : OnViewClickListener {
            override  fun onViewClick(view: View) {
                // The listener is read on each click, not when the holder is created, so a
                // listener set after holders exist still receives clicks.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener!!.onItemClick(view, viewType, getList()[view.tag as Int], view.tag as Int)
                }
            }
        })
        return holder
    }

    override fun onBindViewHolder(holder: BaseHolder<T>, position: Int) {
        // The tag is overwritten on every bind, so a recycled holder rebound from position 7 to
        // position 2 reports 2 when clicked.
        holder.itemView.tag = position
        holder.setData(getList()[position], position)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
