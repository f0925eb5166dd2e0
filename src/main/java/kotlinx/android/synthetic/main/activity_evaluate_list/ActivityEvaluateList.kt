// Plain-Kotlin accessors for the views of layout/activity_evaluate_list.xml used by EvaluateListActivity
package kotlinx.android.synthetic.main.activity_evaluate_list

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bribeno.coach.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Each property runs findViewById on every read, with no caching. If the id is absent from the
 * activity's current content view, the non-null return type makes the read throw.
 */
val Activity.srRefresh: SmartRefreshLayout get() = findViewById(R.id.srRefresh)
val Activity.rvList: RecyclerView get() = findViewById(R.id.rvList)
val Activity.tvNotMore: TextView get() = findViewById(R.id.tvNotMore)
