/*
 * Full-screen upload progress dialog that the caller updates through setProgress; the back key
 * resets it, runs method and closes it.
 */
package com.bribeno.coach.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.widget.CircularProgressView
import kotlin.math.roundToInt

class UploadProgressDialog(context: Context, val method:()->Unit) : Dialog(context,R.style.DialogTheme),DialogInterface.OnKeyListener {

    /**
     * Returning true consumes the back key, so the dialog's default cancel does not also run;
     * other keys fall through.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            reset()
            method()
            dismiss()
            return true
        }
        return false
    }

    init {
        window?.setContentView(R.layout.dialog_upload_progress)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.CENTER)
        onAttachedToWindow()
        setCanceledOnTouchOutside(false)
        setOnKeyListener(this)
    }

    fun setProgress(pro : Double){
        findViewById<CircularProgressView>(R.id.pbPro).setProgress(pro.toInt())
        // pro is read as a percent: the bar gets it truncated and the text gets it rounded to two
        // decimals, so 45.678 shows as 45.68% with the bar at 45.
        findViewById<TextView>(R.id.tvPro).text = "正在上传:${((pro* 100).roundToInt().toFloat() / 100)}%"
    }

    fun reset(){
        findViewById<CircularProgressView>(R.id.pbPro).setProgress(0)
        findViewById<TextView>(R.id.tvPro).text = "准备上传"
    }

}
