/*
 * Shows the account-cancellation notice: the signed-in mobile number, masked by setphone, and a
 * warning line built from coloured HTML. Continuing opens VerifyIdActivity with extra type set to
 * "logoff"; the other button just closes the screen.
 */
package com.bribeno.coach.ui.me

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity
import com.bribeno.coach.manage.Infos
import com.flyco.roundview.RoundTextView

//注销须知
class CancelAccountActivity : BaseActivity(){

    override fun getLayoutId()= R.layout.activity_cancel_account

    override fun init(savedInstanceState: Bundle?) {
        setContentView("注销说明",true)
        findViewById<TextView>(R.id.cancelMobile).text  = "将${setphone(Infos.parserLoginData().mobile)}所绑定的账号注销"
        findViewById<TextView>(R.id.cancelMsg).text = Html.fromHtml("<font color=\"#333333\">用户注销后以下信息将</font><font color=\"#FE4A48\">无法找回</font><font color=\"#333333\">请谨慎操作！</font>")

        findViewById<RoundTextView>(R.id.continueCancel).setOnClickListener {
            val it = Intent(this, VerifyIdActivity::class.java)
            it.putExtra("type","logoff")
            startActivity(it)
        }
        findViewById<RoundTextView>(R.id.pauseCancel).setOnClickListener {
            finish()
        }
    }

    /**
     * Masks digits four to seven of each run of eleven digits, e.g. "13812345678" becomes
     * "138****5678"; a string with no such run is returned unchanged.
     */
    fun setphone(phone: String): String {
        val p = "(\\d{3})\\d{4}(\\d{4})"
        val phoneNew = phone.replace(p.toRegex(), "$1****$2")
        return phoneNew
    }
}
