/*
 * Feeds an ExpandableListView with two-level rows from a list of RepertoryBean: each top-level
 * bean is a group, and the beans in its nullable data list are its children. Group and child rows
 * share the item_repertory layout and differ in text colour and in whether the arrow image shows.
 * The list view reports expand and collapse through onGroupExpanded and onGroupCollapsed, which
 * store the state in the bean's isUnfold flag. The next getGroupView then draws the matching up or
 * down arrow. Group and child IDs are plain positions, so they change whenever the data changes.
 */
package com.bribeno.coach.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bribeno.coach.R

/**
 * Only two levels are drawn: a child's own data list is never read, so beans nested deeper than
 * that do not appear.
 */
class RepertoryAdapter(context: Context, private var data: ArrayList<RepertoryBean>): BaseExpandableListAdapter(){

    private val mInflater: LayoutInflater

    init {
        // The inflater is fetched once from the context and reused for every new row.
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getGroup(groupPosition: Int): Any {
        return data[groupPosition]
    }

    /**
     * Binds one group row; both branches set every field, because a recycled convertView still
     * holds the text, colours and arrow state of whichever group it last showed.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view: View
        if (convertView==null){
            val layout = R.layout.item_repertory
            view = mInflater.inflate(layout, parent, false)
            // Background alternates by group position: even groups such as 0 and 2 get white, and
            // odd ones such as 1 get item_gray_fc.
            if (groupPosition%2 == 0){
                view.setBackgroundColor(view.resources.getColor(R.color.white))
            }else{
                view.setBackgroundColor(view.resources.getColor(R.color.item_gray_fc))
            }

            val tvName = view.findViewById<TextView>(R.id.tvName)
            tvName.text = data[groupPosition].coachName
            tvName.setTextColor(tvName.resources.getColor(R.color.color_39))

            val tvDuty = view.findViewById<TextView>(R.id.tvDuty)
            tvDuty.text = data[groupPosition].job
            tvDuty.setTextColor(tvDuty.resources.getColor(R.color.color_39))

            val tvNumber = view.findViewById<TextView>(R.id.tvNum)
            tvNumber.text = data[groupPosition].num.toString()
            tvNumber.setTextColor(tvNumber.resources.getColor(R.color.color_39))

            val imgUnfold = view.findViewById<ImageView>(R.id.ivUnfold)
            // The arrow follows isUnfold, which the expand and collapse callbacks below keep
            // current, so an open group shows ic_up and a closed one ic_down.
            imgUnfold.setImageResource(if (data[groupPosition].isUnfold) R.mipmap.ic_up else R.mipmap.ic_down)
            // Visibility is reset to VISIBLE first, so a recycled view that was hidden for an
            // empty group shows the arrow again for a group with children.
            imgUnfold.visibility = View.VISIBLE
            val haveSonDepList: MutableCollection<RepertoryBean>? = data[groupPosition].data
            // A null or empty child list hides the arrow with INVISIBLE rather than GONE, so the
            // arrow's space in the row stays reserved.
            if (haveSonDepList == null || haveSonDepList.isEmpty()){
                imgUnfold.visibility = View.INVISIBLE
            }
        }else{
            view = convertView
            if (groupPosition%2 == 0){
                view.setBackgroundColor(view.resources.getColor(R.color.white))
            }else{
                view.setBackgroundColor(view.resources.getColor(R.color.item_gray_fc))
            }

            val tvName = view.findViewById<TextView>(R.id.tvName)
            tvName.text = data[groupPosition].coachName
            tvName.setTextColor(tvName.resources.getColor(R.color.color_39))

            val tvDuty = view.findViewById<TextView>(R.id.tvDuty)
            tvDuty.text = data[groupPosition].job
            tvDuty.setTextColor(tvDuty.resources.getColor(R.color.color_39))

            val tvNumber = view.findViewById<TextView>(R.id.tvNum)
            tvNumber.text = data[groupPosition].num.toString()
            tvNumber.setTextColor(tvNumber.resources.getColor(R.color.color_39))

            val imgUnfold = view.findViewById<ImageView>(R.id.ivUnfold)
            imgUnfold.setImageResource(if (data[groupPosition].isUnfold) R.mipmap.ic_up else R.mipmap.ic_down)
            imgUnfold.visibility = View.VISIBLE
            val haveSonDepList: MutableCollection<RepertoryBean>? = data[groupPosition].data
            if (haveSonDepList == null || haveSonDepList.isEmpty()){
                imgUnfold.visibility = View.INVISIBLE
            }
        }
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A null child list counts as zero children, so such a group expands to nothing.
        return data[groupPosition].data?.size ?: 0
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // When the group has no child list this returns the Int 0 instead of a bean, so a caller
        // cannot assume it gets a RepertoryBean.
        return data[groupPosition].data?.get(childPosition) ?: 0
    }

    override fun onGroupCollapsed(groupPosition: Int) {
        // Called by the list view when a group closes; getGroupView reads this flag to choose the
        // arrow image.
        data[groupPosition].isUnfold = false
    }

    override fun onGroupExpanded(groupPosition: Int) {
        data[groupPosition].isUnfold = true
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Child IDs are the child's position within its group, so children of different groups
        // share IDs; hasStableIds returns false, so the list does not treat them as stable.
        return childPosition.toLong()
    }

    override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
    ): View {
        val view: View
        val haveSonDepList = data[groupPosition].data
        // Child rows are bound only when the group's list is non-null; they use gray_A5 text to
        // set them apart from the color_39 group rows.
        if (haveSonDepList!=null){
            if (convertView == null) {
                val layout = R.layout.item_repertory
                view = mInflater.inflate(layout, parent, false)
                // Children take their group's background, not their own position, so every child
                // of group 1 is item_gray_fc like group 1 itself.
                if (groupPosition%2 == 0){
                    view.setBackgroundColor(view.resources.getColor(R.color.white))
                }else{
                    view.setBackgroundColor(view.resources.getColor(R.color.item_gray_fc))
                }

                val tvName = view.findViewById<TextView>(R.id.tvName)
                tvName.text = haveSonDepList[childPosition].coachName
                tvName.setTextColor(tvName.resources.getColor(R.color.gray_A5))

                val tvDuty = view.findViewById<TextView>(R.id.tvDuty)
                tvDuty.text = haveSonDepList[childPosition].job
                tvDuty.setTextColor(tvDuty.resources.getColor(R.color.gray_A5))

                val tvNumber = view.findViewById<TextView>(R.id.tvNum)
                tvNumber.text = haveSonDepList[childPosition].num.toString()
                tvNumber.setTextColor(tvNumber.resources.getColor(R.color.gray_A5))

                val imgUnfold = view.findViewById<ImageView>(R.id.ivUnfold)
                // The arrow is always hidden on child rows, since nothing below a child is shown.
                imgUnfold.visibility = View.INVISIBLE
            } else {
                view = convertView
                if (groupPosition%2 == 0){
                    view.setBackgroundColor(view.resources.getColor(R.color.white))
                }else{
                    view.setBackgroundColor(view.resources.getColor(R.color.item_gray_fc))
                }

                val tvName = view.findViewById<TextView>(R.id.tvName)
                tvName.text = haveSonDepList[childPosition].coachName
                tvName.setTextColor(tvName.resources.getColor(R.color.gray_A5))

                val tvDuty = view.findViewById<TextView>(R.id.tvDuty)
                tvDuty.text = haveSonDepList[childPosition].job
                tvDuty.setTextColor(tvDuty.resources.getColor(R.color.gray_A5))

                val tvNumber = view.findViewById<TextView>(R.id.tvNum)
                tvNumber.text = haveSonDepList[childPosition].num.toString()
                tvNumber.setTextColor(tvNumber.resources.getColor(R.color.gray_A5))

                val imgUnfold = view.findViewById<ImageView>(R.id.ivUnfold)
                imgUnfold.visibility = View.INVISIBLE
            }
        }else{
            view = convertView!!
        }

        return view
    }

    override fun getGroupCount(): Int {
        return data.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }


    /**
     * One row of either level: a group keeps its children in data, and isUnfold holds the expand
     * state written by the adapter's callbacks; num is shown as plain text.
     */
    data class RepertoryBean(
            val coachName: String,
            val job: String,
            val num: Int,
            val groupId: String,
            var data: ArrayList<RepertoryBean>?,
            var isUnfold: Boolean = false
    )
}
