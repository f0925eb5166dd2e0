/*
 * Account-security menu with three tappable rows. Two rows open the same VerifyIdActivity and are
 * told apart only by a "type" extra. The third row opens the account-cancellation screen. The
 * layout comes from getLayoutId.
 */
package com.bribeno.coach.ui.me

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout

import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity

class AccountSafeActivity : BaseActivity(){
    override fun init(savedInstanceState: Bundle?) {
        setContentView("账户安全", true)

        findViewById<LinearLayout>(R.id.loginPwd).setOnClickListener{
            val intent = Intent(this,VerifyIdActivity::class.java)
            // Only this extra separates the login-password flow ("resetPwd") from the pay-password
            // flow ("setPayPwd") in VerifyIdActivity.
            intent.putExtra("type", "resetPwd")
            startActivity(intent)
        }


        findViewById<LinearLayout>(R.id.payPwd).setOnClickListener{
            val intent = Intent(this,VerifyIdActivity::class.java)
            intent.putExtra("type", "setPayPwd")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.cancelAccount).setOnClickListener {
            startActivity(Intent(this, CancelAccountActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_safe
    }
}
