/*
 * Binds the login screen's views into fields of a LoginActivity and sends clicks on four of them
 * to that activity's single onClick method. The constructor looks up each view in the source view
 * by resource id and casts it to the field's type. The clickable views are also kept here so that
 * unbind can later detach their listeners. unbind clears the activity's fields and the listeners,
 * and it can run only once per binding.
 */
package com.pelnonor.pandastudent.login.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandastudent.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Stays set until unbind runs; null afterwards marks the bindings as cleared.
     */
    private LoginActivity target;

    /**
     * These four references are separate from the target's fields because unbind nulls those
     * fields before it removes the listeners, so it needs its own handles on the clicked views.
     */
    private View verificationCodeView;
    private View loginView;
    private View flavorView;
    private View ccbView;

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.phoneNumberET = Utils.findRequiredViewAsType(source, R.id.et_login_phone_number, "field 'phoneNumberET'", EditText.class);
        target.scrollViewInput = Utils.findRequiredViewAsType(source, R.id.sl_input, "field 'scrollViewInput'", ScrollView.class);
        target.verificationCodeET = Utils.findRequiredViewAsType(source, R.id.et_login_verification_code, "field 'verificationCodeET'", EditText.class);

        // The view is found once as a plain View so that one instance can be cast into the field
        // and also given the click listener.
        View view = Utils.findRequiredView(source, R.id.tv_login_get_verification_code, "field 'verificationCodeTV' and method 'onClick'");
        target.verificationCodeTV = Utils.castView(view, R.id.tv_login_get_verification_code, "field 'verificationCodeTV'", TextView.class);
        verificationCodeView = view;
        // Each of the four listeners calls the same target.onClick, so the activity must tell the
        // clicks apart by the view it receives; the debouncing base class drops repeated clicks
        // that come in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_login, "field 'loginTV' and method 'onClick'");
        target.loginTV = Utils.castView(view, R.id.btn_login, "field 'loginTV'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.tv_flavor, "field 'flavorTV' and method 'onClick'");
        target.flavorTV = Utils.castView(view, R.id.tv_flavor, "field 'flavorTV'", TextView.class);
        flavorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.tvProtocolText = Utils.findRequiredViewAsType(source, R.id.textView_protocol_title, "field 'tvProtocolText'", TextView.class);
        target.ckAgree = Utils.findRequiredViewAsType(source, R.id.ck_agree, "field 'ckAgree'", CheckBox.class);

        view = Utils.findRequiredView(source, R.id.tv_ccb, "field 'tvCcb' and method 'onClick'");
        target.tvCcb = Utils.castView(view, R.id.tv_ccb, "field 'tvCcb'", TextView.class);
        ccbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind finds target already null and throws here.
        LoginActivity loginActivity = this.target;
        if (loginActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a call that fails later in this method still leaves the binding marked
        // as unbound.
        this.target = null;
        loginActivity.phoneNumberET = null;
        loginActivity.scrollViewInput = null;
        loginActivity.verificationCodeET = null;
        loginActivity.verificationCodeTV = null;
        loginActivity.loginTV = null;
        loginActivity.editLayout = null;
        loginActivity.flavorTV = null;
        loginActivity.tvProtocolText = null;
        loginActivity.ckAgree = null;
        loginActivity.tvCcb = null;

        // Removing the listener drops the anonymous listener object, which holds a reference to
        // the activity.
        this.verificationCodeView.setOnClickListener((View.OnClickListener) null);
        this.verificationCodeView = null;

        this.loginView.setOnClickListener((View.OnClickListener) null);
        this.loginView = null;
        this.flavorView.setOnClickListener((View.OnClickListener) null);
        this.flavorView = null;
        this.ccbView.setOnClickListener((View.OnClickListener) null);
        this.ccbView = null;
    }
}
