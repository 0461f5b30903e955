package com.pelnonor.pandastudent.evaluate.ui;

import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.pelnonor.pandalibrary.webview.WebViewActivity;
import com.pelnonor.pandastudent.R;

/**
 * Web page where the student evaluates a lesson and its teacher.
 */

public class EvaluateActivity extends WebViewActivity {

  public static void start(Context context, int scheduleId, int teacherId) {
    context.startActivity(createIntent(context, scheduleId, teacherId));
  }

  /**
   * The extra keys written here are the ones getWebUrl reads back; a missing extra reads as 0.
   */
  public static Intent createIntent(Context context, int scheduleId, int teacherId) {
    Intent intent = new Intent(context, EvaluateActivity.class);
    intent.putExtra("schedule_id", scheduleId);
    intent.putExtra("teacher_id", teacherId);
    return intent;
  }

  @Override
  protected boolean useCustomActionBar() {
    return true;
  }

  @Override
  protected boolean shouldKeepTitle() {
    return false;
  }

  @Override
  protected String getWebUrl() {
    Intent intent = getIntent();
    int scheduleId = intent.getIntExtra("schedule_id", 0);
    int teacherId = intent.getIntExtra("teacher_id", 0);
    // For schedule 12 and teacher 34 this yields the base URL followed by studentComment/12/34.
    String webUrl = String.format("%s%s/%d/%d",
        getVueBaseUrl(), "studentComment", scheduleId, teacherId);
    Logger.t("WebViewActivity").d("getWebUrl->%s", webUrl);
    return webUrl;
  }

  @Override
  protected boolean handleCustomScheme(String url) {
    Logger.t(tag).d("onReceiveWebUrlLoading->%s", url);
    // Close requests set result code 1000 and finish. Error notices show the error state but keep
    // the page. Both return true, while any other URL returns false.
    if (url.startsWith("panda://closeViewRequest")) {
      setResult(1000);
      finish();
      return true;
    } else if (url.startsWith("panda://errorNotify")) {
      showErrorState();
      return true;
    }
    return false;
  }

  @Override
  protected int getTitleBarColor() {
    return R.color.white;
  }

}
