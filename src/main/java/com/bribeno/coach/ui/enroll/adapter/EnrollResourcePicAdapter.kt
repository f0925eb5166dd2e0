/*
 * Binds image URLs into thumbnails that are center-cropped, cached as decoded resources and shown
 * without animation. A tap opens LoopPicsDialog for browsing all the pictures.
 */
package com.bribeno.coach.ui.enroll.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bribeno.coach.R
import com.bribeno.coach.utils.onClick
import com.bribeno.coach.widget.dialog.LoopPicsDialog

class EnrollResourcePicAdapter(layoutResId: Int, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: String) {
        val image = helper.getView<ImageView>(R.id.schoolImageView)
        Glide.with(mContext)
            .load(item)
            .apply(
                RequestOptions()
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.mipmap.icon_picture01)
            )
            .into(image)

        // layoutPosition is read when the thumbnail is tapped, so after inserts or removals the
        // dialog still opens on the tapped picture within the full data list.
        image.onClick {
            LoopPicsDialog(mContext, data!!, helper.layoutPosition).show()
        }
    }
}
