/*
 * Shows photo URLs with a trailing add tile while fewer than nine photos exist, plus an optional
 * delete icon on each photo. setMyList keeps the real photos in temp and passes the base adapter a
 * list that may end with one empty string for the add tile. getItemViewType uses temp's size to
 * mark that last position, and getHolder picks the matching holder. onBindViewHolder sets the
 * delete icon before delegating to setData, and changing isDeleteMode rebinds every row.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.bribeno.coach.R
import com.bribeno.coach.adapter.DeleteAdapter.OnRecyclerDeleteItemClickListener
import com.bribeno.coach.base.BaseHolder
import com.bribeno.coach.base.BaseRecycleAdapter
import com.bribeno.coach.utils.getDp
import com.bribeno.coach.utils.loadImgByUrlRoundDefault

class MienPhotoAdapter(context: Context, mList: MutableList<String>) : BaseRecycleAdapter<String>(context, mList) {
    var mList: MutableList<String> = mList
    /**
     * Setting the mode calls notifyDataSetChanged, so onBindViewHolder runs again and shows or
     * hides the delete icon on each row.
     */
    var isDeleteMode = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var mOnDeleteItemClickListener: OnRecyclerDeleteItemClickListener<String>? = null
    /**
     * Holds only the real photos, never the add placeholder, and its size decides where the add
     * tile goes.
     */
    val temp: ArrayList<String> = arrayListOf()

    init {
        setMyList(this.mList)
    }

    // While fewer than 9 photos are present, an empty entry is appended for the add button
    fun setMyList(list: MutableList<String>) {
        // With 3 photos, temp gets 3 entries and the adapter gets 4, the last one empty. With 9
        // photos, both hold the same 9 and no add tile appears. The placeholder goes into a fresh
        // copy, so the caller's list gains no empty entry.
        temp.clear()
        temp.addAll(list)
        if (temp.size < 9) {
            val mList: ArrayList<String> = arrayListOf()
            mList.addAll(list)
            mList.add("")
            this.mList = mList
            setList(mList)
        } else {
            mList = temp
            setList(temp)
        }
        notifyDataSetChanged()
    }

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_ADD = 1
    }

    /**
     * With 3 photos, position 3 is TYPE_ADD and positions 0 to 2 are TYPE_NORMAL. At 9 or more
     * photos every position is normal.
     */
    override fun getItemViewType(pos: Int): Int =
            if (temp.size < 9 && pos == temp.size) TYPE_ADD else TYPE_NORMAL

    override fun getHolder(v: View, viewType: Int): BaseHolder<String> =
            if (viewType == TYPE_NORMAL) {
                MyViewHolder(v)
            } else {
                AddViewHolder(v)
            }

    override fun onBindViewHolder(holder: BaseHolder<String>, position: Int) {
        holder.itemView.tag = position
        if (getItemViewType(position) == TYPE_NORMAL) {
            val ivDelete: ImageView = holder.itemView.findViewById(R.id.iv_delete)
            ivDelete.visibility = if (isDeleteMode) View.VISIBLE else View.GONE
            // The click reports the entry and the position captured when this row was bound.
            ivDelete.setOnClickListener {
                mOnDeleteItemClickListener?.onDeleteItemClick(list[position], position)
            }
        } else {
            // The add tile never shows a delete icon, even in delete mode.
            holder.itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
        }
        holder.setData(list[position], position)
    }

    fun setOnDeleteItemClickListener(listener: OnRecyclerDeleteItemClickListener<String>) {
        this.mOnDeleteItemClickListener = listener
    }

    /**
     * Wraps the function in an OnRecyclerDeleteItemClickListener, which replaces any listener set
     * earlier.
     */
    fun setOnDeleteItemClickListener(method: (String, Int) -> Unit) {
        this.mOnDeleteItemClickListener = object : OnRecyclerDeleteItemClickListener<String> {
            override fun onDeleteItemClick(data: String, position: Int) {
                method.invoke(data, position)
            }
        }
    }

    /**
     * Both view types inflate the same layout; the two holders differ only in which child view
     * they show.
     */
    override fun getLayoutId(viewType: Int): Int = R.layout.item_mien_photo

    class MyViewHolder(itemView: View) : BaseHolder<String>(itemView) {
        val ivPhoto: ImageView = itemView.findViewById(R.id.ivPhoto)
        val cvAdd: CardView = itemView.findViewById(R.id.cvAdd)

        override fun setData(data: String, position: Int) {
            ivPhoto.visibility = View.VISIBLE
            cvAdd.visibility = View.GONE
            // Loads the URL into ivPhoto, with getDp(6) as the rounding argument and preloading as
            // the default image.
            loadImgByUrlRoundDefault(ivPhoto, data, getDp(6), R.mipmap.preloading)
        }

    }

    class AddViewHolder(itemView: View) : BaseHolder<String>(itemView) {
        val ivPhoto: ImageView = itemView.findViewById(R.id.ivPhoto)
        val cvAdd: CardView = itemView.findViewById(R.id.cvAdd)

        override fun setData(data: String, position: Int) {
            ivPhoto.visibility = View.GONE
            cvAdd.visibility = View.VISIBLE
        }

    }

}
