/*
 * Shows a centered share dialog with two share buttons and a close button. Each share button hands
 * the given bitmap to WeChatShareUtil.WxBitmapShare and then closes the dialog, while the close
 * button only dismisses.
 */
package com.bribeno.coach.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bribeno.coach.R
import com.bribeno.coach.utils.WeChatShareUtil
import com.bribeno.coach.utils.onClick

class PaperEnrollShareDialog(context: Context, bitmap: Bitmap) : Dialog(context, R.style.ShareDialogStyle) {
    init {
        // This dialog uses ShareDialogStyle, unlike the LoopDialogStyle used by the other centered
        // dialogs.
        window?.setContentView(R.layout.dialog_enroll_share)
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        onAttachedToWindow()
        setCanceledOnTouchOutside(true)
        findViewById<FrameLayout>(R.id.btnClose).onClick {
            dismiss()
        }
        // Both share buttons pass the same context and bitmap and differ only in the third
        // argument, 0 here and 1 below.
        findViewById<ConstraintLayout>(R.id.weChatSend).onClick {
            WeChatShareUtil.WxBitmapShare(context, bitmap,0)
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.weChatShare).onClick {
            WeChatShareUtil.WxBitmapShare(context, bitmap,1)
            dismiss()
        }
    }
}
