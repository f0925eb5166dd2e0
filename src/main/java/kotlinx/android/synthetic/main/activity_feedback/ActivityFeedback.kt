// Plain-Kotlin accessors for the views of layout/activity_feedback.xml used by FeedbackActivity
package kotlinx.android.synthetic.main.activity_feedback

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bribeno.coach.R
import com.flyco.roundview.RoundTextView

/**
 * These getters search the activity's window on each access, so they find the views only after
 * this layout has been set as the content view. A missing id throws, because the properties are
 * non-null.
 */
val Activity.et_feed_back_content: EditText get() = findViewById(R.id.et_feed_back_content)
val Activity.tv_content_count: TextView get() = findViewById(R.id.tv_content_count)
val Activity.rv_feed_back_pic: RecyclerView get() = findViewById(R.id.rv_feed_back_pic)
val Activity.feedback_submit_btn: RoundTextView get() = findViewById(R.id.feedback_submit_btn)
