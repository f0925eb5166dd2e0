/*
 * Builds a configurable dialog from a hint text, an optional image and up to two DialogButton
 * specs, each pairing a label with an optional action. The image and the close button start hidden
 * and appear only when their argument is supplied. Each configured button runs its action, if
 * there is one, then dismisses the dialog.
 */
package com.bribeno.coach.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bribeno.coach.R
import com.bribeno.coach.utils.loadImgByUrl
import com.bribeno.coach.utils.onClick

class ExchangeDialog(
    context: Context,
    hint: String?,
    hintImg: Int?,
    dialogSuccess: DialogButton?,
    dialogClose: DialogButton? = null,
) : Dialog(context, R.style.MyDialogStyle) {
    init {
        window?.setContentView(R.layout.dialog_exchange)
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        onAttachedToWindow()

        setCanceledOnTouchOutside(true)

        // A null hint clears the text instead of leaving the layout's default.
        findViewById<TextView>(R.id.tvHint).text = hint ?: ""
        // Both optional views are hidden first, so a null hintImg or dialogClose leaves them gone.
        findViewById<ImageView>(R.id.ivImg).isGone = true
        findViewById<FrameLayout>(R.id.btnClose).isGone = true

        if (hintImg != null) {
            findViewById<ImageView>(R.id.ivImg).isVisible = true
            val view = findViewById<ImageView>(R.id.ivImg)
            loadImgByUrl(view, hintImg)
        }

        // With a null dialogSuccess this dialog attaches no handler, and the success button keeps
        // its layout label.
        if (dialogSuccess != null) {
            findViewById<TextView>(R.id.tvSuccess).text = dialogSuccess.content
            val btnSuccess = findViewById<FrameLayout>(R.id.btnSuccess)
            btnSuccess.onClick {
                dialogSuccess.method?.invoke()
                dismiss()
            }
        }

        if (dialogClose != null) {
            findViewById<FrameLayout>(R.id.btnClose).isVisible = true
            findViewById<TextView>(R.id.tvClose).text = dialogClose.content
            val btnClose = findViewById<FrameLayout>(R.id.btnClose)
            btnClose.onClick {
                dialogClose.method?.invoke()
                dismiss()
            }
        }
    }

    /**
     * When method is null the button still closes the dialog, because invoke is skipped and
     * dismiss still runs.
     */
    class DialogButton(
        val content: String,
        val method: (() -> Unit)? = null
    )
}
