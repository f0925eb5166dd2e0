/*
 * Fills the activity's mobid field from the launching intent's "mobid" string extra whenever
 * ARouter injection runs on a ReplyStudentActivity.
 */
package com.bribeno.coach.ui.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReplyStudentActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ReplyStudentActivity substitute = (ReplyStudentActivity)target;
        // Stays null when the intent has no such extra.
        substitute.mobid = substitute.getIntent().getStringExtra("mobid");
        
    }
}
