// Plain-Kotlin accessors for the views of layout/activity_find_password.xml used by FindPasswordActivity
package kotlinx.android.synthetic.main.activity_find_password

import android.app.Activity
import android.widget.EditText
import com.bribeno.coach.R
import com.flyco.roundview.RoundTextView

val Activity.et_userName: EditText get() = findViewById(R.id.et_userName)
val Activity.et_sms: EditText get() = findViewById(R.id.et_sms)
val Activity.rt_sms: RoundTextView get() = findViewById(R.id.rt_sms)
