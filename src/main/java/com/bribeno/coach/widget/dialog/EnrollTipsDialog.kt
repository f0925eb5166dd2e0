/*
 * Shows a tip text with a close button and an action button whose label depends on type. Tapping
 * the action runs the callback and then dismisses the dialog.
 */
package com.bribeno.coach.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isGone
import com.bribeno.coach.R
import com.bribeno.coach.utils.onClick

class EnrollTipsDialog(
    context: Context, content: String, type: Int, method: () -> Unit
) : Dialog(context, R.style.MyDialogStyle) {
    init {
        window?.setContentView(R.layout.dialog_enroll_tips)
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        onAttachedToWindow()

        setCanceledOnTouchOutside(true)

        findViewById<TextView>(R.id.tvContent).text = content
        // Type 0 hides the border view and the action button, so only close remains. Types 1 and 2
        // only replace the action label, and any other value keeps the layout's own label.
        when (type) {
            0 -> {
                findViewById<View>(R.id.border).isGone = true
                findViewById<FrameLayout>(R.id.btnHandle).isGone = true
            }
            1 -> {
                findViewById<TextView>(R.id.tvHandle).text = "我要分享"
            }
            2 -> {
                findViewById<TextView>(R.id.tvHandle).text = "下载图片"
            }
        }

        val btnClose = findViewById<FrameLayout>(R.id.btnClose)
        btnClose.onClick {
            dismiss()
        }

        // For type 0 this button is gone, so its handler cannot be reached.
        val btnHandle = findViewById<FrameLayout>(R.id.btnHandle)
        btnHandle.onClick {
            method()
            dismiss()
        }
    }
}
