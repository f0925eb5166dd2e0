/*
 * Shows a centered confirmation dialog built from dialog_exit and sets its message to the caller's
 * title. The exit button runs the supplied callback and then closes the dialog, while cancel or a
 * tap outside only closes it.
 */
package com.bribeno.coach.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.utils.onClick
import com.flyco.roundview.RoundTextView

/**
 * 退出弹框
 */
open class ExitAppDialog(context: Context, title: String, method: () -> Unit) :
    Dialog(context, R.style.LoopDialogStyle) {
    init {
        window?.setContentView(R.layout.dialog_exit)
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        onAttachedToWindow()
        setCanceledOnTouchOutside(true)
        // Unlike ExitDialog, the layout's message text is replaced by the title passed in.
        findViewById<TextView>(R.id.tvContent).text = title
        findViewById<RoundTextView>(R.id.btn_exit).onClick {
            method.invoke()
            dismiss()
        }
        findViewById<RoundTextView>(R.id.btn_cancel).onClick {
            dismiss()
        }
    }
}
