/*
 * Shows the privacy settings screen, which has three parts: a push message checkbox whose state is
 * saved in user preferences, a remove-account entry that opens a confirmation dialog, and a
 * protocol text whose two bracketed titles become tappable links to web pages. initView restores
 * the saved switch state and builds the links. After that, the bound checkbox and click listeners
 * route into onSwitch and onClick. Each user action reports an analytics event through
 * CourseEventTracker and SensorsDataAutoTrackHelper.
 */
package com.pelnonor.pandastudent.mine.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary2.helper.PrivacyPolicyDialog;
import com.pelnonor.pandalibrary2.ui.widget.dialog.PandaDialog;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.analytics.CourseEventTracker;
import com.pelnonor.pandastudent.mine.presenter.SettingPresenter;

public class PrivacyPolicyActivity extends BaseActivity {
  @BindView(R.id.tv_protocol) TextView tvProtocol;
  @BindView(R.id.cb_push_msg_switch) CheckBox cbMsgSwitch;
  @BindView(R.id.tv_navigation_text)
  TextView tvNavigationText;


  // Opens this screen through the router.
  public static void start() {
    ARouter.getInstance().build("/mine/privacy/activity").navigation();
  }

  @Override
  protected BasePresenter createPresenter() {
    // getSettingPresenter returns null here, so this screen runs without a presenter.
    return getSettingPresenter();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_privacy_policy;
  }

  @Override
  public void initView() {
    tvNavigationText.setText(R.string.mine_setting_title);
    // Reads the stored switch with true passed as the fallback, then shows it. setChecked runs the
    // checked-change listener when the state actually changes, so if that listener is already
    // attached, this call also re-saves the value and reports a switch event.
    boolean pushMsgSwitch = (boolean) UserDataPrefs.get(this, "key_push_msg_switch", true);
    cbMsgSwitch.setChecked(pushMsgSwitch);
    highlightProtocolLinks();
  }

  protected SettingPresenter getSettingPresenter() {
    return null;
  }

  /**
   * Saves under the same key that initView reads back, so the two key strings must stay identical.
   */
  @OnCheckedChanged(R.id.cb_push_msg_switch)
  void onSwitch(boolean isChecked) {
    CourseEventTracker.track(R.string.event_key_pa_privacysetting_pushmes_click);
    UserDataPrefs.put(this, "key_push_msg_switch", isChecked);
  }

  @OnClick(R.id.ll_remove_account)
  public void onClick(View view) {
    // Only the remove-account id is bound to this handler, hence the single case; the auto-track
    // call after the switch runs for every click.
    switch (view.getId()) {

      case R.id.ll_remove_account:
        CourseEventTracker.track(R.string.event_key_pa_privacysetting_unsubscribe_click);
        showRemoveAccountDialog();
        break;
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }



  /**
   * Builds a cancelable dialog with one positive button, whose handler is dismissAndTrack.
   */
  public void showRemoveAccountDialog() {
    new PandaDialog(this).setDialogTitle(R.string.setting_remove_title).
        setDialogMessage(R.string.setting_remove_account_text).
        setDialogCancelable(true).
        setDialogPositiveButton(R.string.setting_remove_account_quit_text, (DialogInterface.OnClickListener) (dialog,which)->{
          dismissAndTrack(dialog,which);
        }).
        show();
  }

  /**
   * Closes the dialog first, then reports the button press together with its id.
   */
  private static void dismissAndTrack(DialogInterface di, int id) {
    di.dismiss();
    SensorsDataAutoTrackHelper.trackDialog(di, id);
  }


  private void highlightProtocolLinks() {
    String content = tvProtocol.getText().toString();
    // Returns early on empty text, since there would be no titles to link.
    if (TextUtils.isEmpty(content)) {
      return;
    }
    SpannableStringBuilder spannableText = new SpannableStringBuilder(content);

    int start, end; //设置高亮链接
    // Expects two 《…》 pairs in the text. Each span runs from the opening bracket to just past the
    // closing one: for "see 《A》 and 《B》" the first pair gives start 4 and end 7.
    start = content.indexOf("《");
    end = content.indexOf("》") + 1;
    spannableText.setSpan(new PrivacyPolicyDialog.NoUnderlineLinkSpan() {
      @Override
      public void onClick(View widget) {
        Log.d(tag, "protocol: agreement");
        PrivacyPolicyDialog.openWebPage(PrivacyPolicyActivity.this, "http://www.company.example/html/user_service_agreement.html");
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
      }
    }, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#fe2853")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

    PrivacyPolicyDialog.NoUnderlineLinkSpan span2 = new PrivacyPolicyDialog.NoUnderlineLinkSpan() {
      @Override
      public void onClick(View widget) {
        Log.d(tag, "protocol: privacy policy");
        PrivacyPolicyDialog.openWebPage(PrivacyPolicyActivity.this, "http://www.company.example/html/privacy_policy.html");
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
      }
    };
    // Searching from the previous end skips past the first pair; in the same example this gives
    // start 12 and end 15, covering "《B》".
    start = content.indexOf("《", end);
    end = content.indexOf("》", start) + 1;
    spannableText.setSpan(span2, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    spannableText.setSpan(new ForegroundColorSpan(Color.parseColor("#fe2853")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

    tvProtocol.setText(spannableText);
    // LinkMovementMethod lets the clickable spans receive taps, and the fully transparent
    // highlight color hides the background otherwise drawn behind a pressed link.
    tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    tvProtocol.setHighlightColor(0x00000000);
  }
}
