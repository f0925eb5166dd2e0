/*
 * Shows a centered dialog from dialog_pay_error with two actions, each of which runs its own
 * callback and then dismisses. A tap outside also closes the dialog without running either
 * callback.
 */
package com.bribeno.coach.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.bribeno.coach.R
import com.bribeno.coach.utils.onClick
import com.flyco.roundview.RoundTextView

class PayErrorDialog(context: Context, method: () -> Unit, method1: () -> Unit) :
    Dialog(context, R.style.LoopDialogStyle) {
    init {
        window?.setContentView(R.layout.dialog_pay_error)
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        onAttachedToWindow()
        setCanceledOnTouchOutside(true)
        // method belongs to the forget-password button and method1 to the retry button, so
        // swapping the constructor arguments swaps the actions.
        findViewById<RoundTextView>(R.id.btn_forget_pwd).onClick {
            method.invoke()
            dismiss()
        }
        findViewById<RoundTextView>(R.id.btn_retry).onClick {
            method1.invoke()
            dismiss()
        }
    }
}
