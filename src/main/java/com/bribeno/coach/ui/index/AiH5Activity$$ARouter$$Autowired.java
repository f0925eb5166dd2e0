/*
 * Fills an AiH5Activity's title and url fields from the reportName and reportUrl string extras of
 * its intent, after looking up ARouter's SerializationService.
 */
package com.bribeno.coach.ui.index;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AiH5Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AiH5Activity substitute = (AiH5Activity)target;
    substitute.title = substitute.getIntent().getStringExtra("reportName");
    substitute.url = substitute.getIntent().getStringExtra("reportUrl");
  }
}
