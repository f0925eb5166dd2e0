/*
 * Displays the about-us screen by passing BaseActivity a title and flag through setContentView,
 * and its layout through getLayoutId.
 */
package com.bribeno.coach.ui.me

import android.os.Bundle

import com.bribeno.coach.R
import com.bribeno.coach.base.BaseActivity

/**
 * 关于我们
 */
class AboutUsActivity : BaseActivity() {
    override fun init(savedInstanceState: Bundle?) {
        setContentView("关于我们", true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }
}
