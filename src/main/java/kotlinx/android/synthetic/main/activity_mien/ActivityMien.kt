// Plain-Kotlin accessors for the views of layout/activity_mien.xml used by MienActivity
package kotlinx.android.synthetic.main.activity_mien

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bribeno.coach.R

/**
 * Each accessor searches the activity's views on every read. Because the declared types are
 * non-null, a read throws if the lookup for its id returns null.
 */
val Activity.tvBack: TextView get() = findViewById(R.id.tvBack)
val Activity.tvCommit: TextView get() = findViewById(R.id.tvCommit)
val Activity.etSign: EditText get() = findViewById(R.id.etSign)
val Activity.tvCount: TextView get() = findViewById(R.id.tvCount)
val Activity.rvPhoto: RecyclerView get() = findViewById(R.id.rvPhoto)
