// Plain-Kotlin accessors for the views of layout/activity_verify_id.xml used by VerifyIdActivity
package kotlinx.android.synthetic.main.activity_verify_id

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.bribeno.coach.R
import com.flyco.roundview.RoundTextView

val Activity.mobileTxt: TextView get() = findViewById(R.id.mobileTxt)
val Activity.et_sms: EditText get() = findViewById(R.id.et_sms)
val Activity.rt_sms: RoundTextView get() = findViewById(R.id.rt_sms)
