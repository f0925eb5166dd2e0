/*
 * Binds enrollment poster items into list rows, showing the logo, the poster image, names and a
 * usage count, with fallback values when fields are null. Tapping the poster opens
 * EnrollPaperActivity with the item and its position when a token is stored. Otherwise the user is
 * sent to one-tap verification or the login screen.
 */
package com.bribeno.coach.ui.enroll.adapter

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bribeno.coach.R
import com.bribeno.coach.bean.repo.EnrollPosterAppListResultDTO
import com.bribeno.coach.ui.enroll.EnrollPaperActivity
import com.bribeno.coach.ui.login.LoginActivity
import com.bribeno.coach.utils.JVerificationUtil
import com.bribeno.coach.utils.NetworkUtils
import com.bribeno.coach.utils.PhoneUtils
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.UiUtils
import com.bribeno.coach.utils.onClick

/**
 * mActivity may be null, in which case goLogin starts the login screen from the adapter's context
 * instead.
 */
class EnrollPaperAdapter(
    val mActivity: FragmentActivity?,
    layoutResId: Int,
    data: MutableList<EnrollPosterAppListResultDTO.EnrollPosterAppResultDTO>,
) : BaseQuickAdapter<EnrollPosterAppListResultDTO.EnrollPosterAppResultDTO, BaseViewHolder>(
    layoutResId,
    data
) {

    override fun convert(
        helper: BaseViewHolder,
        item: EnrollPosterAppListResultDTO.EnrollPosterAppResultDTO
    ) {

        val schoolHeadImageView = helper.getView<ImageView>(R.id.schoolHead)

        // A null logoUrl loads the bundled logo resource instead of a URL.
        Glide.with(mContext).load(item.logoUrl ?: R.mipmap.icon_logo)
            .placeholder(R.mipmap.icon_logo)
            .into(schoolHeadImageView)



        val schoolPaperImageView = helper.getView<ImageView>(R.id.schoolPaper)
        // 加载图片
        Glide.with(mContext)
            .load(item.url)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.mipmap.icon_picture03)
            .into(schoolPaperImageView)


        helper.setText(R.id.schoolName, item.logoName ?: "斑斑教练")
            .setText(R.id.schoolPaperTxt, item.name ?: "轻松拿驾照")
        schoolPaperImageView.onClick {
            if (isLogin()) {
                val intent = Intent(mContext, EnrollPaperActivity::class.java).apply {
                    putExtra("data", item)
                    // This is read inside the click handler, so it gives the row's position at the
                    // moment of the tap, not the one it had when bound.
                    putExtra("pos", helper.layoutPosition)
                }


                mContext.startActivity(intent)
            } else {
                goLogin()
            }
        }
        // A null usedCount shows 5000, giving the text 5000人使用.
        helper.setText(R.id.useNum, "${item.usedCount ?: 5000}人使用")
    }

    private fun goLogin() {
        SpUtils.putInt(UiUtils.getContext(), "selectIndex", 2)
        // One-tap verification is tried only when the network is connected, the SIM is ready, an
        // activity exists and the SDK reports verification as available. Every other case opens
        // LoginActivity.
        if (NetworkUtils.isConnected() && PhoneUtils.isSimCardReady()) {
            val activity = mActivity
            if (activity != null && JVerificationInterface.checkVerifyEnable(activity)) {
                // One-tap verification needs an activity; without one the login screen opens.
                JVerificationUtil.requestPermissions(activity)
            } else {
                (mActivity ?: mContext).startActivity(Intent(mContext, LoginActivity::class.java))
            }
        } else {
            (mActivity ?: mContext).startActivity(Intent(mContext, LoginActivity::class.java))
        }
    }

    /**
     * Logged in means a non-empty STU_TOKEN. A missing key reads as the empty default and counts
     * as logged out.
     */
    fun isLogin() = !TextUtils.isEmpty(
        SpUtils.getString(
            UiUtils.getContext(),
            "STU_TOKEN", ""
        )
    )
}
