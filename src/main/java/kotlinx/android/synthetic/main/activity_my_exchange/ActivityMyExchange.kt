// Plain-Kotlin accessors for the views of layout/activity_my_exchange.xml used by MyExchangeActivity
package kotlinx.android.synthetic.main.activity_my_exchange

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bribeno.coach.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The snake-case names mirror the ids in the layout. Each getter is a fresh findViewById, so a
 * value is never stale, but the lookup repeats on every access and a missing view throws.
 */
val Activity.ll_back: LinearLayout get() = findViewById(R.id.ll_back)
val Activity.tv_right: TextView get() = findViewById(R.id.tv_right)
val Activity.sr_refresh: SmartRefreshLayout get() = findViewById(R.id.sr_refresh)
val Activity.rv_list: RecyclerView get() = findViewById(R.id.rv_list)
val Activity.layout_nothing: LinearLayout get() = findViewById(R.id.layout_nothing)
