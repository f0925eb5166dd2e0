/*
 * Shows the cancellation result; its button signs the user out by blanking the stored tokens and
 * user info, clearing the saved-password and logged-in flags, deleting the Weex cache directory,
 * closing the tracked activities and starting SplashActivity.
 */
package com.bribeno.coach.ui.me

import android.content.Intent
import android.os.Bundle
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.manage.ActivityStack
import com.bribeno.coach.ui.SplashActivity
import com.bribeno.coach.utils.FileUtil
import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.UiUtils
import com.flyco.roundview.RoundTextView

class CancelSuccessActivity : BaseActivity(){

    override fun getLayoutId()= R.layout.activity_cancel_success

    override fun init(savedInstanceState: Bundle?) {
        setContentView("注销结果",true)
        findViewById<RoundTextView>(R.id.pauseCancel).setOnClickListener {
            loginOut()
        }
    }

    private fun loginOut(){
        // Any exception stops the sequence at that step and is discarded, so the later steps,
        // including the move to SplashActivity, do not run.
        try {
            SpUtils.putString(this, "token", "")
            SpUtils.putBoolean(this, "savepwd", false)
            SpUtils.putBoolean(UiUtils.getContext(), "logined", false)
            SpUtils.putString(this, "STU_TOKEN", "")
            SpUtils.putString(this,"userInfo","")
            FileUtil.deleteFile(FileUtil.getWeexCacheDir())
            val intent = Intent(this, SplashActivity::class.java)
            ActivityStack.getInstance().finishAllActivity()
            startActivity(intent)
        }catch (e:Exception){}
    }
}
