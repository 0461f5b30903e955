/*
 * A share sheet dialog pinned to the bottom of the screen. onCreate inflates the layout, binds its
 * four clickable views through ButterKnife and sizes the window. Each click goes to viewClick,
 * which either dismisses the dialog or passes a fixed share-type string to the listener given to
 * show(OnShareListener).
 */
package com.pelnonor.pandalibrary.share;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.R;

public class ShareDialog extends AlertDialog {

    public interface OnShareListener {

        void onShareType(String type);

    }

    /**
     * Stays null until show(OnShareListener) sets it. Share clicks made while it is null are
     * dropped by onShareType.
     */
    private OnShareListener onShareListener;

    public ShareDialog(Context context) {
        super(context, R.style.ShareDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null);
        setContentView(view);
        // Must come after setContentView, because the lookups search the inflated view for the
        // four click ids.
        ButterKnife.bind(this, view);
        // Tapping outside the dialog does not close it, so the close view is the on-screen way
        // out.
        setCanceledOnTouchOutside(false);
        // The window is full width with a fixed height taken from a dimension resource.
        // Gravity.BOTTOM keeps it against the bottom edge.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = getContext().getResources().getDimensionPixelSize(R.dimen.height_comment_dialog);
        window.setAttributes(lp);
    }

    /**
     * Choosing a share row leaves the dialog open. Only tv_close dismisses it.
     */
    @OnClick({R.id.tv_close, R.id.ll_share_wx_chat, R.id.ll_share_wx_friend, R.id.ll_share_weibo})
    public void viewClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_close) {
            dismiss();
        } else if (viewId == R.id.ll_share_wx_chat) {
            onShareType("sceneWeiXinSession");
        } else if (viewId == R.id.ll_share_wx_friend) {
            onShareType("sceneWeiXinTimeline");
        } else if (viewId == R.id.ll_share_weibo) {
            onShareType("sceneWeibo");
        }
    }

    /**
     * show() runs before the listener is stored; on the first call it is what triggers onCreate. A
     * later call replaces the earlier listener.
     */
    public void show(OnShareListener l) {
        show();
        this.onShareListener = l;
    }

    private void onShareType(String type) {
        if (onShareListener != null) {
            onShareListener.onShareType(type);
        }
    }
}
