/*
 * Registration form screen that gathers a student's name, age, piano-study answers and contact
 * fields into one UserBodyModel and submits it through RegisterPresenter. Radio-group listeners
 * and the age picker write into userBody as the user answers, while the text fields are copied in
 * only at submit time. On success the presenter's callback saves the user id and name, sends an
 * init call to Flutter and opens MainActivity.
 */
package com.pelnonor.pandastudent.register.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.logging.core.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelnonor.core.analytics.Tracker;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.util.DateStringUtils;
import com.pelnonor.core.util.ToastUtils;
import com.pelnonor.core.util.UserDataPrefs;
import com.pelnonor.flutter.interaction.FlutterBridge;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandastudent.R;
import com.pelnonor.pandastudent.index.ui.main.MainActivity;
import com.pelnonor.pandastudent.register.contract.RegisterContract.RegisterView;
import com.pelnonor.pandastudent.register.presenter.RegisterPresenter;
import com.pelnonor.pandastudent.register.model.RegisterModel;
import com.pelnonor.pandastudent.register.model.UserBodyModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registration form screen. Back is blocked, and the screen closes itself from
 * onRegisterSuccess().
 */
public class RegisterActivity extends BaseActivity implements RegisterView {


    @BindView(R.id.et_register_student_name)
    EditText studentName;
    @BindView(R.id.et_register_email)
    EditText etEmail;
    @BindView(R.id.et_register_facebook)
    EditText etFacebook;
    @BindView(R.id.et_register_wechat)
    EditText etWeChat;
    @BindView(R.id.student_age)
    TextView studentAge;
    @BindView(R.id.rg_play_time)
    RadioGroup rgPlayTime;
    @BindView(R.id.rg_has_piano)
    RadioGroup rgHasPiano;
    @BindView(R.id.rg_used_online)
    RadioGroup rgUsedOnLine;
    @BindView(R.id.ll_over_sea_layout)
    LinearLayout overSeaLayout;

    /**
     * One body object lives for the whole screen, so answers picked earlier stay in it and a retry
     * after a failed submit sends the same choices.
     */
    private UserBodyModel userBody = new UserBodyModel();
    /**
     * Created with the activity and returned by createPresenter, so the base class gets the same
     * instance that submit() calls.
     */
    private RegisterPresenter presenter = new RegisterPresenter<>();

    public static void start() {
        // Opens this screen by its ARouter path rather than by class.
        ARouter.getInstance().build("/register/activity").navigation();
    }

    @Override
    protected BasePresenter createPresenter() {
        return getRegisterPresenter();
    }

    protected RegisterPresenter getRegisterPresenter() {
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.tag(tag).debug("onResume");
    }

    @Override
    public void initView() {
        initStatusBar();
        Tracker.track("pa_user_info_view");
        setupNameFilter();
        setupPlayTimeListener();
        setupPianoListener();
        setupUsedListener();
        // The overseas layout is hidden only when the stored value, read with "86" as its default,
        // equals "86"; any other value leaves it as the layout sets it.
        String phoneCode = (String) UserDataPrefs.get(this,"key_ccb","86");
        if (phoneCode != null &&!TextUtils.isEmpty(phoneCode) && phoneCode.equals("86"))
        {
            overSeaLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * 显示错误信息
     *
     * @param message
     */
    @Override
    public void showError(String message) {
        ToastUtils.showError(message);
    }

    /**
     * 提交成功
     *
     * @param model
     */
    @Override
    public void onRegisterSuccess(RegisterModel model) {
        // Runs after the presenter has hidden the loading dialog and found isSuccess true.
        Logger.tag(tag).debugFormat("注册成功->student id:%d", model.getUserId());
        Tracker.sensorDataLogin((String) UserDataPrefs.get(this, "uuid", ""));
        // The id is stored as a string, and the name is read again from the edit text rather than
        // from userBody.
        UserDataPrefs.put(this, "user_id", String.valueOf(model.getUserId()));
        UserDataPrefs.put(this, "name", studentName.getText().toString());
        Tracker.track("pa_user_info_submit", "result_bool", true);
        Logger.tag(tag).debug("submitSuccessed: MTMTMT " + UserDataPrefs.get(this, "name", ""));
        // The init call to the Flutter side is sent after the user id and name are saved in
        // preferences.
        FlutterBridge.Companion.getInstance().sendInitCall();


        MainActivity.open();
        finish();

    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {

        hideLoadingDialog();
    }

    @Override
    public void onRegisterFailed() {
        Logger.tag(tag).debug("注册失败");
        // The same submit event as on success is tracked, here with result false; the error toast
        // comes separately through showError.
        Tracker.track("pa_user_info_submit", "result_bool", false);
    }

    /**
     * super is never called, so back does not close the screen; the toast reuses the missing-name
     * message.
     */
    @Override
    public void onBackPressed() {
        //注册不能用户直接点击退出
        ToastUtils.showError(R.string.register_no_name_text);
    }

    @OnClick({R.id.tv_register, R.id.student_age})
    public void onViewClicked(View view) {
        // Both the age label and the register button reach this method through
        // RegisterActivity_ViewBinding; any other id is ignored.
        switch (view.getId()) {
            case R.id.student_age:
                // The keyboard is hidden first so it is not left open over the picker.
                hideKeyboard();
                showPicker(R.array.age_register, studentAge, R.string.register_select_age);
                break;
            case R.id.tv_register:
                submit();
                break;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive is checked before hiding, and the window token comes from the activity's
        // content view.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
        }
    }

    private void setupNameFilter() {
        studentName.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText below fires this watcher again; the equals check ends that loop as soon
                // as filtering leaves the text unchanged.
                String editStr = studentName.getText().toString();
                String realStr = DateStringUtils.stringFilter(editStr);
                if (!editStr.equals(realStr)) {
                    studentName.setText(realStr);
                    // setText moves the cursor to the start, so it is put back at the end of the
                    // filtered text.
                    studentName.setSelection(realStr.length());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }

        });
    }

    private void setupPlayTimeListener() {
        rgPlayTime.setOnCheckedChangeListener((group, checkedId) -> onPlayTimeChanged(group, checkedId));
    }


    private void onPlayTimeChanged(RadioGroup group, int checkedId) {
        // For example, choosing rb_times_one_more stores 2, while an id outside the three cases,
        // such as -1 when the group is cleared, keeps the previous value.
        switch (checkedId) {
            case R.id.rb_times_no:
                userBody.setSchoolAge(0);
                break;
            case R.id.rb_times_one:
                userBody.setSchoolAge(1);
                break;
            case R.id.rb_times_one_more:
                userBody.setSchoolAge(2);
                break;
        }
        // Tracking is recorded on every change, including ids that match none of the cases.
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    private void setupPianoListener() {

        rgHasPiano.setOnCheckedChangeListener((group, checkedId) -> onPianoChanged(group, checkedId));
    }


    private void setupUsedListener() {

        rgUsedOnLine.setOnCheckedChangeListener((group, checkedId) -> onUsedChanged(group, checkedId));
    }

    private void onUsedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_unused:
                userBody.setHasUsed(0);
                break;
            case R.id.rb_used:
                userBody.setHasUsed(1);
                break;
            // Unlike the other groups, an unmatched id resets the answer to -1, the same value as
            // never answered.
            default:
                userBody.setHasUsed(-1);
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    private void onPianoChanged(RadioGroup group, int checkedId) {
        // An unmatched id keeps the last value, which starts at 0.
        switch (checkedId) {
            case R.id.rb_has_no_piano:
                userBody.setHasPiano(0);
                break;
            case R.id.rb_has_piano:
                userBody.setHasPiano(1);
                break;
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }


    /**
     * 提交新生注册信息
     */
    private void submit() {
        String nameEdit = studentName.getText().toString();
        // Name is the only required field; an empty one stops the submit before the presenter is
        // called.
        if (TextUtils.isEmpty(nameEdit)) {
            ToastUtils.showError(R.string.register_no_name_text);
            return;
        }

        userBody.setName(nameEdit);

        // These are read whether or not overSeaLayout is visible, so empty strings may be sent.
        userBody.setEmail(etEmail.getText().toString());
        userBody.setFacebook(etFacebook.getText().toString());
        userBody.setWechat(etWeChat.getText().toString());

        // Loading, result and errors then come back through the RegisterView callbacks.
        presenter.submitUserInfo(userBody);
    }



    private void showPicker(int arrayId, TextView textView, int promptId) {
        // The picker lists the array's entries in order, and the callback indexes the same list
        // with the first selected position, so position 0 sets the label to the array's first
        // entry.
        String[] branches = getResources().getStringArray(arrayId);
        List<String> options1Items = new ArrayList<>(Arrays.asList(branches));
        com.bigkoo.pickerview.f.b pvOptions = new com.bigkoo.pickerview.b.a(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            textView.setText(options1Items.get(options1));
            textView.setTextColor(getResources().getColor(R.color.register_login_text));
            if (arrayId == R.array.age_register) {
                userBody.setAge(Integer.parseInt("-" + (options1 + 3)));
            }
        })
                .a(getString(promptId))
                .f(20)
                .g(0xFFCCCCCC)
                .a(0, 1)
                .a(false)
                .c(0x66000000)
                .a(0xFF000000)
                .b(0xFF000000)
                .e(15)
                .d(getResources().getColor(R.color.login_edit))
                .a();
        pvOptions.a(options1Items);
        pvOptions.d();
    }

}
