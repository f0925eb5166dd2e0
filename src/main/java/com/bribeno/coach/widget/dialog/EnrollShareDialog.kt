/*
 * Offers two WeChat share targets. Each target's button shares the current clipboard text, or,
 * when a url is given, loads that image with Glide and shares it as a bitmap. The two click
 * handlers differ only in the scene number passed to WeChatShareUtil. Each share button dismisses
 * the dialog right after it starts its work, and a tap outside also closes it.
 */
package com.bribeno.coach.widget.dialog

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bribeno.coach.R
import com.bribeno.coach.utils.WeChatShareUtil
import com.bribeno.coach.utils.onClick

class EnrollShareDialog(context: Context, url: String) :
    Dialog(context, R.style.ShareDialogStyle) {
    init {
        window?.setContentView(R.layout.dialog_enroll_share)
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        onAttachedToWindow()

        setCanceledOnTouchOutside(true)

        val btnClose = findViewById<FrameLayout>(R.id.btnClose)
        btnClose.onClick {
            dismiss()
        }

        // Scene 0: send to a WeChat chat
        val weChatSend = findViewById<ConstraintLayout>(R.id.weChatSend)
        weChatSend.onClick {
            // An empty url switches to text sharing. shareText is null when either the clipboard
            // service or its current text is absent.
            if (url == ""){
                val clipboard =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val shareText = clipboard?.text?.toString()
                WeChatShareUtil.WxTextShare(context, shareText, 0)
            }else {
                // The Glide load is asynchronous, so the dismiss below runs first and the share
                // call happens later from onResourceReady.
                Glide
                    .with(context)
                    .asBitmap()
                    .load(url)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // A mutable ARGB_8888 copy is shared. Bitmap.copy returns null when
                            // the copy fails, and the original resource is used in that case.
                            var bitmap = resource.copy(Bitmap.Config.ARGB_8888, true)
                            if (bitmap==null) bitmap = resource
                            WeChatShareUtil.WxBitmapShare(context, bitmap, 0)
                        }

                        // Nothing here keeps the bitmap after the share call, so there is nothing
                        // to release when the load is cleared.
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }
                    })
            }
            dismiss()
        }

        // Scene 1: share to WeChat moments
        val weChatShare = findViewById<ConstraintLayout>(R.id.weChatShare)
        weChatShare.onClick {
            // Same flow as the chat handler, passing scene 1 instead of 0.
            if (url == ""){
                val clipboard =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val shareText = clipboard?.text?.toString()
                WeChatShareUtil.WxTextShare(context, shareText, 1)
            }else {
                Glide
                    .with(context)
                    .asBitmap()
                    .load(url)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            var bitmap = resource.copy(Bitmap.Config.ARGB_8888, true)
                            if (bitmap==null) bitmap = resource
                            WeChatShareUtil.WxBitmapShare(context, bitmap, 1)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {

                        }
                    })
            }
            dismiss()
        }
    }
}
