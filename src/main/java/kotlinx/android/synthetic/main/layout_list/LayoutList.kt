// Plain-Kotlin accessors for the views of layout/layout_list.xml used by ExchangeActivity
package kotlinx.android.synthetic.main.layout_list

import android.app.Activity
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bribeno.coach.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Each read runs findViewById again. The layout must already be set, and each view must have the
 * declared type, or the read throws.
 */
val Activity.sr_refresh: SmartRefreshLayout get() = findViewById(R.id.sr_refresh)
val Activity.rv_list: RecyclerView get() = findViewById(R.id.rv_list)
val Activity.layout_nothing: LinearLayout get() = findViewById(R.id.layout_nothing)
