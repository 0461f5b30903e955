/*
 * Binds RegisterActivity's form fields to views in a source view and routes clicks on the age
 * label and the register button to onViewClicked. Every lookup is required, so a layout missing
 * any id fails in the constructor instead of leaving a null field. unbind clears the fields,
 * detaches both click listeners and throws if it runs twice.
 */
package com.pelnonor.pandastudent.register.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandastudent.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    /**
     * The clickable views are held separately so unbind can detach their listeners after the
     * target's fields are cleared.
     */
    private View viewStudentAge;
    private View viewRegister;

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        target.studentName = Utils.findRequiredViewAsType(source, R.id.et_register_student_name, "field 'studentName'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_register_email, "field 'etEmail'", EditText.class);
        target.etFacebook = Utils.findRequiredViewAsType(source, R.id.et_register_facebook, "field 'etFacebook'", EditText.class);
        target.etWeChat = Utils.findRequiredViewAsType(source, R.id.et_register_wechat, "field 'etWeChat'", EditText.class);
        // studentAge is both a bound field and a click source, so it is found once as a plain View
        // and then cast.
        view = Utils.findRequiredView(source, R.id.student_age, "field 'studentAge' and method 'onViewClicked'");
        target.studentAge = Utils.castView(view, R.id.student_age, "field 'studentAge'", TextView.class);
        viewStudentAge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rgPlayTime = Utils.findRequiredViewAsType(source, R.id.rg_play_time, "field 'rgPlayTime'", RadioGroup.class);
        target.rgHasPiano = Utils.findRequiredViewAsType(source, R.id.rg_has_piano, "field 'rgHasPiano'", RadioGroup.class);
        target.rgUsedOnLine = Utils.findRequiredViewAsType(source, R.id.rg_used_online, "field 'rgUsedOnLine'", RadioGroup.class);
        target.overSeaLayout = Utils.findRequiredViewAsType(source,R.id.ll_over_sea_layout,"field 'overSeaLayout'",LinearLayout.class);
        // The register button has no field and is looked up only to attach the listener, which is
        // why the description names only the method.
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
        viewRegister = view;
        // Debouncing drops a quick second tap, so a double tap on register does not call
        // onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // Clearing target first makes any later unbind fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.studentName = null;
        target.etEmail = null;
        target.etFacebook = null;
        target.etWeChat = null;
        target.studentAge = null;
        target.rgPlayTime = null;
        target.rgHasPiano = null;
        target.rgUsedOnLine = null;
        target.overSeaLayout =null;
        viewStudentAge.setOnClickListener(null);
        viewStudentAge = null;
        viewRegister.setOnClickListener(null);
        viewRegister = null;
    }
}
