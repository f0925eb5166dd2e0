/*
 * Shows a centered, wrap-content dialog that explains why a withdrawal cannot go ahead and offers
 * a "later" button and a "now" button. The type argument selects the message text, both button
 * labels and the order in which the "now" button runs the callback and dismisses. The "later"
 * button only dismisses, for every type.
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
 * 提现提示dialog：type 1 未设置支付密码，type 2 未绑定微信
 */
class WithdrawCommonDialog(
    context: Context,
    type: Int,
    method: () -> Unit) :
    Dialog(context, R.style.LoopDialogStyle) {
    /**
     * The window gets its content view first, so the findViewById lookups below depend on this
     * order.
     */
    init {
        window?.setContentView(R.layout.dialog_withdraw_common)
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        onAttachedToWindow()
        setCanceledOnTouchOutside(true)

        val btnLater = findViewById<RoundTextView>(R.id.btn_later)
        btnLater.onClick {
            dismiss()
        }

        // Any type other than 1 or 2 keeps the layout's own texts and leaves btn_now with no click
        // handler, so tapping it does nothing.
        if (type == 1) {
            findViewById<TextView>(R.id.tvContent).text = "\u60a8\u8fd8\u672a\u8bbe\u7f6e\u652f\u4ed8\u5bc6\u7801\uff0c\u8bf7\u8bbe\u7f6e\u540e\u5728\u8fdb\u884c\u63d0\u73b0\u64cd\u4f5c\uff01"
            findViewById<RoundTextView>(R.id.btn_later).text = "\u7a0d\u540e\u8bbe\u7f6e"
            findViewById<RoundTextView>(R.id.btn_now).text = "\u7acb\u5373\u524d\u5f80"

            val btnNow = findViewById<RoundTextView>(R.id.btn_now)
            // In this branch the dialog closes before method runs; the type 2 branch below runs
            // method first and then dismisses.
            btnNow.onClick {
                dismiss()
                method()
            }
        }else if (type == 2) {
            findViewById<TextView>(R.id.tvContent).text = "\u60a8\u8fd8\u672a\u8fdb\u884c\u5fae\u4fe1\u7ed1\u5b9a\uff0c\u65e0\u6cd5\u63d0\u73b0\u5230\u5fae\u4fe1\u96f6\u94b1\uff0c\u8bf7\u5c3d\u5feb\u7ed1\u5b9a\uff01"
            findViewById<RoundTextView>(R.id.btn_later).text = "\u7a0d\u540e\u7ed1\u5b9a"
            findViewById<RoundTextView>(R.id.btn_now).text = "\u7acb\u5373\u7ed1\u5b9a"

            val btnNow = findViewById<RoundTextView>(R.id.btn_now)
            btnNow.onClick {
                method()
                dismiss()
            }
        }
    }
}
