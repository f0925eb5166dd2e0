/*
 * Shows a score and asks for confirmation. The success button runs the callback and dismisses,
 * while the close button or an outside tap closes the dialog without calling it.
 */
package com.bribeno.coach.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.utils.onClick

class ExchangeHintDialog(context: Context, score: Int, method: () -> Unit) :
    Dialog(context, R.style.MyDialogStyle) {
    init {
        window?.setContentView(R.layout.dialog_exchange_hint)
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        onAttachedToWindow()

        setCanceledOnTouchOutside(true)

        // The score is shown as its plain decimal string, so 1500 becomes "1500", with no grouping
        // or unit.
        findViewById<TextView>(R.id.tvScore).text = score.toString()

        val btnClose = findViewById<FrameLayout>(R.id.btnClose)
        btnClose.onClick {
            dismiss()
        }

        val btnSuccess = findViewById<FrameLayout>(R.id.btnSuccess)
        btnSuccess.onClick {
            method()
            dismiss()
        }
    }
}
