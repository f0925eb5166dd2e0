/*
 * Fills AudioDetailActivity's data field from the launching intent: it reads the Serializable
 * extra "data" as a VideoBean.
 */
package com.bribeno.coach.ui.more;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bribeno.coach.bean.VideoBean;

public class AudioDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AudioDetailActivity substitute = (AudioDetailActivity)target;
    // The field is null when the intent has no extras, or when the bundle holds no "data" entry.
    substitute.data = substitute.getIntent().getExtras() == null ? null : (VideoBean) substitute.getIntent().getExtras().getSerializable("data");
  }
}
