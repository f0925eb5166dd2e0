/*
 * Shows a grid of sign-in days with the current streak and waits on EventBus for the sign-in
 * result. The sign button only calls the caller's callback; an IsSignInEvent then marks the
 * matching day as signed, shows the score and closes the dialog 1.5 seconds later. The companion
 * keeps the open dialog in instance so other code can dismiss it.
 */
package com.bribeno.coach.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bribeno.coach.R
import com.bribeno.coach.adapter.SignInAdapter
import com.bribeno.coach.bean.SignInBean
import com.bribeno.coach.event.IsSignInEvent
import com.bribeno.coach.utils.onClick
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SignInDialog(context: Context, list: List<SignInBean>, signIn:()->Unit, close:()->Unit) : Dialog(context, R.style.MyDialogStyle) {

    val mList = ArrayList<SignInBean>()
    /**
     * Any message closes the dialog and clears instance; getData posts one with a 1500 ms delay.
     */
    val handler: Handler = object : Handler(){
        override fun handleMessage(msg: Message) {
            dismiss()
            instance = null
            super.handleMessage(msg)
        }
    }
    val adapter:SignInAdapter
    var day = 0
    companion object {
        var instance : SignInDialog? = null

        fun dismissDialog(){
            instance?.dismiss()
        }

        /**
         * Shows a dialog only when some day has signInState 0; the return exits at the first such
         * day, so each call makes at most one dialog. Otherwise instance keeps its old value.
         */
        fun showDialog(context: Context, list: List<SignInBean>,signIn:()->Unit, close:()->Unit){
            list.forEach{
                if (it.signInState == 0){
                    instance = SignInDialog(context, list,signIn,close)
                    instance?.show()
                    return
                }
            }
        }

    }

    init{
        window?.setContentView(R.layout.dialog_sign_in)
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        onAttachedToWindow()
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        findViewById<CardView>(R.id.cvSign).onClick{
            signIn()
        }

        findViewById<ImageView>(R.id.ivClose).onClick{
            close()
            dismiss()
            instance = null
        }

        // Only references are copied, so setting signInState in getData also changes the caller's
        // beans.
        mList.clear()
        mList.addAll(list)
        findViewById<RecyclerView>(R.id.rvList).layoutManager = GridLayoutManager(context, 4)
        adapter = SignInAdapter(context, mList)
        findViewById<RecyclerView>(R.id.rvList).adapter = adapter

        // Registered here and unregistered in the dismiss listener, so events reach only a dialog
        // that is still showing.
        EventBus.getDefault().register(this)

        var index = 0
        // The last entry whose name matches the literal wins; if none matches, index stays 0.
        mList.forEachIndexed{ i, it ->
            if (it.name == "今天") index = i
        }

        // Count consecutive signed-in days before today
        for (i in index-1 downTo 0){
            // Example: states 1,0,1,1 before a matching entry at index 4 give day = 2; an index of
            // 0 runs no loop and leaves day at 0.
            if (mList[i].signInState == 1){
                day++
            } else {
                break
            }
        }

        findViewById<TextView>(R.id.tvSeriesDay).text = day.toString()
        setOnDismissListener { EventBus.getDefault().unregister(this) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getData(isSignInEvent: IsSignInEvent){
        findViewById<CardView>(R.id.cvSign).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llSignHint).visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_signin)

        // day counts only earlier days, so day >= 6 means today completes at least seven in a row,
        // and the shown streak becomes day + 1.
        if (day >= 6){
            findViewById<TextView>(R.id.tvSignHint).text = "连续一周签到成功，积分"
        } else {
            findViewById<TextView>(R.id.tvSignHint).text = "今日签到成功，积分"
        }

        findViewById<TextView>(R.id.tvSignScore).text = "+" + isSignInEvent.score
        findViewById<TextView>(R.id.tvSeriesDay).text = (day+1).toString()
        var index = 0
        mList.forEachIndexed{ i, it ->
            if (it.name == "今天") index = i
        }
        mList[index].signInState = 1
        adapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.tvSignScore).startAnimation(animation)

        handler.sendMessageDelayed(Message(), 1500)
    }

}
