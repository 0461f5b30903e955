/*
 * Copies the schedule_id intent extra into PracticeRecordContentActivity.scheduleId when ARouter
 * injection runs, and first looks up ARouter's SerializationService into a field.
 */
package com.pelnonor.pandastudent.practicerecord.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PracticeRecordContentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PracticeRecordContentActivity substitute = (PracticeRecordContentActivity)target;
    // getIntExtra falls back to the field's current value, so a missing extra leaves scheduleId
    // unchanged.
    substitute.scheduleId = substitute.getIntent().getIntExtra("schedule_id", substitute.scheduleId);
  }
}
