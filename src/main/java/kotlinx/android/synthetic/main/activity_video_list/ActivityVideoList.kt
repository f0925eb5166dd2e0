// Plain-Kotlin accessors for the views of layout/activity_video_list.xml used by VideoListActivity
package kotlinx.android.synthetic.main.activity_video_list

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bribeno.coach.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * ivBack and slRefresh also exist in the integral package with the same types and bodies. Either
 * import looks up the same id on the calling activity, so both behave alike.
 */
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.tvEdit: TextView get() = findViewById(R.id.tvEdit)
val Activity.slRefresh: SmartRefreshLayout get() = findViewById(R.id.slRefresh)
val Activity.rvList: RecyclerView get() = findViewById(R.id.rvList)
val Activity.viewNoting: LinearLayout get() = findViewById(R.id.viewNoting)
val Activity.tvAdd: TextView get() = findViewById(R.id.tvAdd)
