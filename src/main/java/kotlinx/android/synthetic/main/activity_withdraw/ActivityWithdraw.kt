// Plain-Kotlin accessors for the views of layout/activity_withdraw.xml used by WithdrawActivity
package kotlinx.android.synthetic.main.activity_withdraw

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bribeno.coach.R
import com.flyco.roundview.RoundTextView

/**
 * Each read runs findViewById again, with no caching. The layout must already be set, since the
 * lookup is typed as a non-null ImageView and a missing view fails at this getter rather than
 * later.
 */
val Activity.bindPic: ImageView get() = findViewById(R.id.bindPic)
val Activity.bindName: TextView get() = findViewById(R.id.bindName)
/**
 * The property's declared type picks the cast, so if the view with this id is not a RoundTextView,
 * reading it throws ClassCastException.
 */
val Activity.bindWechat: RoundTextView get() = findViewById(R.id.bindWechat)
val Activity.withdrawTxt: TextView get() = findViewById(R.id.withdrawTxt)
val Activity.withdrawMoneyNum: EditText get() = findViewById(R.id.withdrawMoneyNum)
val Activity.withdrawMoney: TextView get() = findViewById(R.id.withdrawMoney)
val Activity.withdrawAll: TextView get() = findViewById(R.id.withdrawAll)
val Activity.goEarnMoney: RoundTextView get() = findViewById(R.id.goEarnMoney)
val Activity.ruleTxt: TextView get() = findViewById(R.id.ruleTxt)
