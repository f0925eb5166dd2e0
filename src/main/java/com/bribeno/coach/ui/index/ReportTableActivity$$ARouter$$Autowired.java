/*
 * Copies the "reportName" and "reportUrl" intent extras into the target activity's public title
 * and url fields whenever inject runs. Either field stays null if its extra is absent.
 */
package com.bribeno.coach.ui.index;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReportTableActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ReportTableActivity substitute = (ReportTableActivity)target;
        substitute.title = substitute.getIntent().getStringExtra("reportName");

        substitute.url = substitute.getIntent().getStringExtra("reportUrl");
    }
}
