/*
 * Shows a sheet from dialog_file_download pinned to the bottom of the screen. The open action runs
 * the callback and then dismisses, while the close action only dismisses.
 */
package com.bribeno.coach.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.utils.onClick

class FileDownloadDialog(context: Context, method: () -> Unit) :
    Dialog(context, R.style.MyDialogStyle) {
    init {
        window?.setContentView(R.layout.dialog_file_download)
        // Width matches the parent and height wraps the content, so with BOTTOM gravity the sheet
        // spans the screen from edge to edge.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window?.setGravity(Gravity.BOTTOM)
        onAttachedToWindow()
        setCanceledOnTouchOutside(true)

        findViewById<TextView>(R.id.tv_open).onClick {
            method.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_close).onClick {
            dismiss()
        }
    }
}
