/*
 * Binds StudentClassroomActivity's views by hand in the ButterKnife style. The constructor finds
 * each required view in source, writes it into the activity's fields, and wires tv_server and
 * iv_quit_classroom to onClickServer and onClickQuitClassroom through debouncing listeners. The
 * two clickable views are kept so unbind can remove their listeners. unbind clears the target,
 * nulls the four view fields and detaches both listeners; a second call throws
 * IllegalStateException. IDs resolve against the pandalibrary R class.
 */
package com.pelnonor.pandastudent2.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.R;

public class StudentClassroomActivity_ViewBinding implements Unbinder {
    private StudentClassroomActivity target;

    private View viewQuitClassroom;
    private View viewServer;

    public StudentClassroomActivity_ViewBinding(final StudentClassroomActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the view is missing or has another type, so layout
        // mismatches show up at bind time.
        target.uploadStaff = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'uploadStaff'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_server, "field 'tvServer' and method 'onClickServer'");
        target.tvServer = Utils.castView(view, R.id.tv_server, "field 'tvServer'", TextView.class);
        viewServer = view;
        // DebouncingOnClickListener ignores further clicks until the first one has been handled,
        // so a double tap calls onClickServer once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickServer();
            }
        });
        target.tvHavingClassRemainingTimeTips = Utils.findRequiredViewAsType(source, R.id.tvHavingClassRemainingTimeTips, "field 'tvHavingClassRemainingTimeTips'", TextView.class);
        target.tvHavingClassRemainingTime = Utils.findRequiredViewAsType(source, R.id.tvHavingClassRemainingTime, "field 'tvHavingClassRemainingTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_quit_classroom, "method 'onClickQuitClassroom'");
        viewQuitClassroom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickQuitClassroom();
            }
        });
    }

    @Override
    public void unbind() {
        StudentClassroomActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.uploadStaff = null;
        target.tvServer = null;
        target.tvHavingClassRemainingTimeTips = null;
        target.tvHavingClassRemainingTime = null;

        // The quit icon has no activity field, so this stored reference is the only way to detach
        // its listener.
        viewServer.setOnClickListener(null);
        viewServer = null;
        viewQuitClassroom.setOnClickListener(null);
        viewQuitClassroom = null;
    }
}
