/*
 * ARouter injector for TeacherDetailActivity: inject fetches the serialization service, then reads
 * the int extra "teacher_id" into the activity's teacherId, keeping the field's current value, 0
 * by default, when the extra is absent.
 */
package com.pelnonor.pandastudent.timetable.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TeacherDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TeacherDetailActivity substitute = (TeacherDetailActivity)target;
    substitute.teacherId = substitute.getIntent().getIntExtra("teacher_id", substitute.teacherId);
  }
}
