// Plain-Kotlin accessors for the views of layout/activity_integral.xml used by IntegralActivity
package kotlinx.android.synthetic.main.activity_integral

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.bribeno.coach.R
import com.bribeno.coach.widget.AutoHeightViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * ivBack, stTab, slRefresh and vpContext are also declared in other layout packages. The import
 * decides which one an activity uses, and two same-named accessors cannot be imported unqualified
 * into one file.
 */
val Activity.app_bar: AppBarLayout get() = findViewById(R.id.app_bar)
val Activity.toolbar: LinearLayout get() = findViewById(R.id.toolbar)
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.tvConvert: TextView get() = findViewById(R.id.tvConvert)
val Activity.llMyIntegral: LinearLayout get() = findViewById(R.id.llMyIntegral)
val Activity.tvCurIntegral: TextView get() = findViewById(R.id.tvCurIntegral)
val Activity.tvCurMonth: TextView get() = findViewById(R.id.tvCurMonth)
val Activity.llTime: LinearLayout get() = findViewById(R.id.llTime)
/**
 * The four year digits, two month digits (tvMouth1 and tvMouth2) and two day digits are separate
 * TextViews, each looked up afresh on every read.
 */
val Activity.tvYearNum1: TextView get() = findViewById(R.id.tvYearNum1)
val Activity.tvYearNum2: TextView get() = findViewById(R.id.tvYearNum2)
val Activity.tvYearNum3: TextView get() = findViewById(R.id.tvYearNum3)
val Activity.tvYearNum4: TextView get() = findViewById(R.id.tvYearNum4)
val Activity.tvMouth1: TextView get() = findViewById(R.id.tvMouth1)
val Activity.tvMouth2: TextView get() = findViewById(R.id.tvMouth2)
val Activity.tvDay1: TextView get() = findViewById(R.id.tvDay1)
val Activity.tvDay2: TextView get() = findViewById(R.id.tvDay2)
val Activity.tvTaskName: TextView get() = findViewById(R.id.tvTaskName)
val Activity.tvTaskRemark: TextView get() = findViewById(R.id.tvTaskRemark)
val Activity.llTaskMore: LinearLayout get() = findViewById(R.id.llTaskMore)
val Activity.llBack: LinearLayout get() = findViewById(R.id.llBack)
val Activity.stTab: SlidingTabLayout get() = findViewById(R.id.stTab)
/**
 * Every read repeats the tree search, so code that touches a view many times can keep the result
 * in a local.
 */
val Activity.slRefresh: SmartRefreshLayout get() = findViewById(R.id.slRefresh)
val Activity.nsScroll: NestedScrollView get() = findViewById(R.id.nsScroll)
/**
 * Typed as AutoHeightViewPager, unlike the plain ViewPager of the same name in the integral-detail
 * package. If R.id.vpContext resolves to another class, reading this fails with a
 * ClassCastException.
 */
val Activity.vpContext: AutoHeightViewPager get() = findViewById(R.id.vpContext)
