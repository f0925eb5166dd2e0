/*
 * When ARouter injects a MailListActivity, fetches its SerializationService and copies the
 * launching Intent's "mobid" string extra into the target's mobid field; any other target type
 * fails the cast.
 */
package com.bribeno.coach.ui.more;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MailListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MailListActivity substitute = (MailListActivity)target;
    substitute.mobid = substitute.getIntent().getStringExtra("mobid");
  }
}
