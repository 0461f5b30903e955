/*
 * Connects the dialog's four clickable views to ShareDialog.viewClick and disconnects them again.
 * The constructor finds each required view inside source, keeps it in a field and gives it a
 * debouncing click listener that forwards to the dialog. unbind clears the dialog reference and
 * every listener, and it can succeed only once.
 */
package com.pelnonor.pandalibrary.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnonor.pandalibrary.R;

public class ShareDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. The null value marks the bindings as already cleared.
     */
    private ShareDialog target;

    private View closeView;
    private View shareWxChatView;
    private View shareWxFriendView;
    private View shareWeiboView;

    public ShareDialog_ViewBinding(ShareDialog target, View source) {
        this.target = target;

        View view;
        // Throws if source has no view with this id. The description string appears in that error
        // message.
        view = Utils.findRequiredView(source, R.id.tv_close, "method 'viewClick'");
        closeView = view;
        // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so a
        // double tap calls viewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_share_wx_chat, "method 'viewClick'");
        shareWxChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_share_wx_friend, "method 'viewClick'");
        shareWxFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_share_weibo, "method 'viewClick'");
        shareWeiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener drops the anonymous classes that still point at the dialog.
        closeView.setOnClickListener(null);
        closeView = null;
        shareWxChatView.setOnClickListener(null);
        shareWxChatView = null;
        shareWxFriendView.setOnClickListener(null);
        shareWxFriendView = null;
        shareWeiboView.setOnClickListener(null);
        shareWeiboView = null;
    }
}
