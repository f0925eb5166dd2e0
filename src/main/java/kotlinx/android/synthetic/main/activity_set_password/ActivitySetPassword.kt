// Plain-Kotlin accessors for the views of layout/activity_set_password.xml used by SetPasswordActivity
package kotlinx.android.synthetic.main.activity_set_password

import android.app.Activity
import android.widget.TextView
import com.bribeno.coach.R
import com.bribeno.coach.ui.money.widget.CustomPasswordInputView

val Activity.payPwdTxt: TextView get() = findViewById(R.id.payPwdTxt)
val Activity.et_password: CustomPasswordInputView get() = findViewById(R.id.et_password)
