/*
 * Shows a centered, content-sized registration dialog whose finish button closes it; touches
 * outside the dialog also cancel it.
 */
package com.bribeno.coach.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.utils.onClick

class RegisterDialog(context: Context) : Dialog(context, R.style.MyDialogStyle) {
    init {
        window?.setContentView(R.layout.dialog_register)
        window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window?.setGravity(Gravity.CENTER)
        onAttachedToWindow()
        setCanceledOnTouchOutside(true)

        // Dismissing is the button's only action; no result is passed back to the caller.
        findViewById<TextView>(R.id.tvFinish).onClick {
            dismiss()
        }
    }
}
