/*
 * Binds MessageActivity's layout container, title and list into its fields by resource id. unbind
 * clears those fields, and a second call throws.
 */
package com.pelnonor.pandastudent.message.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary2.ui.widget.PrimaryRelativeLayout;
import com.pelnonor.pandastudent.R;

public class MessageActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private MessageActivity target;

    public MessageActivity_ViewBinding(MessageActivity target, View source) {
        this.target = target;

        // Each lookup is required and casts the view to the field's type.
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.id_primary_relative_layout, "field 'relativeLayout'", PrimaryRelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_navigation_text, "field 'tvTitle'", TextView.class);
        target.rlvMessage = Utils.findRequiredViewAsType(source, R.id.rlv_message, "field 'rlvMessage'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MessageActivity messageActivity = this.target;
        if (messageActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled.
        this.target = null;
        messageActivity.relativeLayout = null;
        messageActivity.tvTitle = null;
        messageActivity.rlvMessage = null;
    }
}
