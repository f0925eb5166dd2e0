/*
 * Shows a centered payment-password dialog that displays the money string. When the password input
 * reports completion, it passes the entered string to the callback and closes.
 */
package com.bribeno.coach.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.ui.money.widget.CustomPasswordInputView
import com.bribeno.coach.utils.onClick

class PayPasswordDialog(context: Context, money: String, method: (String) -> Unit) :
    Dialog(context, R.style.LoopDialogStyle) {
    init {
        window?.setContentView(R.layout.dialog_pay_password)
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        onAttachedToWindow()
        // Outside taps are ignored so a stray touch does not close the dialog mid-entry. The close
        // icon dismisses it without calling method.
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.ivClose).onClick { dismiss() }
        findViewById<TextView>(R.id.moneyTxt).text = money
        findViewById<CustomPasswordInputView>(R.id.et_password).setOnCompleteListener {
            method(it)
            dismiss()
        }

    }
}
