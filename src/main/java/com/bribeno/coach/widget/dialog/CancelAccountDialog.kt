/*
 * Shows a centered confirmation dialog: the handle button runs the caller's callback and then
 * closes it, and the close button only dismisses it.
 */
package com.bribeno.coach.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bribeno.coach.R
import com.bribeno.coach.utils.onClick

class CancelAccountDialog(context: Context, method: () -> Unit) :
    Dialog(context, R.style.MyDialogStyle) {
    init {
        window?.setContentView(R.layout.dialog_cancel_account)
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        onAttachedToWindow()

        // Taps outside the dialog are ignored, so on screen only the two buttons close it.
        setCanceledOnTouchOutside(false)

        val btnClose = findViewById<FrameLayout>(R.id.btnClose)
        btnClose.onClick {
            dismiss()
        }

        val btnHandle = findViewById<FrameLayout>(R.id.btnHandle)
        btnHandle.onClick {
            // The callback runs before dismiss, so it executes while the dialog is still showing.
            method()
            dismiss()
        }
    }
}
