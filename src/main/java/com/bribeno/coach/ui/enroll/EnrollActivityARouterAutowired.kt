/*
 * Performs ARouter's ISyringe injection for EnrollActivity. inject casts its target with as, so
 * any other object throws ClassCastException, and the "index" extra is copied into the activity's
 * public index field.
 */
package com.bribeno.coach.ui.enroll

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `EnrollActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    // fills EnrollActivity.index from the "index" intent extra, keeping the current value as default
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as EnrollActivity

        val index = substitute.intent.getIntExtra("index", substitute.index)
        substitute.index = index
    }
}
