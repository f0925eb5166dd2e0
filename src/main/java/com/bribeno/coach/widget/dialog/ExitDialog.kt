/*
 * Shows the same dialog_exit layout as ExitAppDialog but keeps the layout's own message text. Exit
 * runs the callback and then dismisses, while cancel only dismisses.
 */
package com.bribeno.coach.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.bribeno.coach.R
import com.bribeno.coach.utils.onClick
import com.flyco.roundview.RoundTextView

class ExitDialog(context: Context, method: () -> Unit) :
    Dialog(context, R.style.LoopDialogStyle) {
    init {
        window?.setContentView(R.layout.dialog_exit)
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        onAttachedToWindow()
        setCanceledOnTouchOutside(true)
        findViewById<RoundTextView>(R.id.btn_exit).onClick {
            // The callback runs first and the dialog is dismissed afterwards, so the dialog is
            // still showing while the callback executes.
            method.invoke()
            dismiss()
        }
        findViewById<RoundTextView>(R.id.btn_cancel).onClick {
            dismiss()
        }
    }
}
