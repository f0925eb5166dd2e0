// Plain-Kotlin accessors for the views of layout/activity_integral_detail.xml used by IntegralDetailActivity
package kotlinx.android.synthetic.main.activity_integral_detail

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bribeno.coach.R
import com.flyco.tablayout.SlidingTabLayout

val Activity.layoutBack: LinearLayout get() = findViewById(R.id.layoutBack)
val Activity.tvConversion: TextView get() = findViewById(R.id.tvConversion)
val Activity.tvScore: TextView get() = findViewById(R.id.tvScore)
/**
 * stTab and vpContext share names with the integral layout's accessors but live in this package.
 * Here vpContext is a plain ViewPager, so the import decides which type a caller gets.
 */
val Activity.stTab: SlidingTabLayout get() = findViewById(R.id.stTab)
val Activity.vpContext: ViewPager get() = findViewById(R.id.vpContext)
