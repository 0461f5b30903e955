/*
 * Base screen that sets up the window and status bar, shows the subclass layout, binds its views
 * with ButterKnife, attaches an optional presenter and listens for a local "no_network" broadcast.
 * onCreate runs in a fixed order: window flags, initStatusBar, setContentView(getLayoutId()),
 * binding, presenter attach, ViewModelProvider, initView, and finally receiver registration.
 * onDestroy undoes the presenter, receiver and binding setup. The loading dialog uses the
 * managed-dialog API under id 254, built by onCreateDialog. Transitions are overridden in
 * startActivityForResult and finish.
 */
package com.pelnonor.pandalibrary.base;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.maning.mndialoglibrary.MProgressDialog;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.mvp.BaseView;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.common.utils.StatusBarUtils;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    public String tag = "BaseActivity";
    /**
     * Shared by all subclasses: the two storage permissions and the request code 1, set once in
     * the static block.
     */
    protected static String[] storagePermissions;
    protected static int storagePermissionRequestCode;
    public Unbinder unbinder;
    protected ViewModelProvider viewModelProvider;

    private Dialog dialog;
    /**
     * A LocalBroadcastManager broadcast with this action reaches networkReceiver while the
     * activity is between onCreate and onDestroy.
     */
    public static String noNetworkAction = "no_network";
    /**
     * Read when a dialog is built; a null or empty value leaves the layout's own text in the
     * loading dialog.
     */
    private String dialogMessage;
    private String dialogTitle;
    private BaseBroadcastReceiver networkReceiver;
    /**
     * Kept so onDestroy detaches the same presenter that onCreate attached; null when
     * createPresenter returns null.
     */
    private BasePresenter attachedPresenter;

    static {
        storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        storagePermissionRequestCode = 0x1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21+ the window draws its own bar backgrounds with a transparent status bar, and
        // content is laid out underneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
            // This call replaces the visibility flags set just above rather than adding to them,
            // so the final value is LIGHT_STATUS_BAR | LAYOUT_FULLSCREEN.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // The window resizes when the soft keyboard opens, so content above it shrinks instead
            // of being covered.
            w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and 20 the translucent status flag is OR'd into the existing flags,
            // keeping any others already set.
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

        // Runs before setContentView; subclasses may override it to change the status bar mode.
        initStatusBar();

        setContentView(getLayoutId());
        // Binding must follow setContentView so the annotated views exist; the Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this);

        // Attached before initView, so initView can already use the presenter.
        BasePresenter presenter = attachedPresenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        // Created only when no provider is already set.
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this);
        }
        initView();
        // Registered last and unregistered in onDestroy with the same instance.
        registerNetworkReceiver();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract BasePresenter createPresenter();

    @Override
    public void onLowMemory() {
        System.gc();
        super.onLowMemory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Enter animation for the new screen; 0 means the current screen gets no exit animation.
        overridePendingTransition(R.anim.common_all_activity_anim_enter, 0);
    }

    @Override
    protected void onDestroy() {
        // MProgressDialog is checked through static calls, so a progress shown elsewhere is also
        // dismissed here.
        if (MProgressDialog.isShowing()) {
            dismissProgressDialog();
        }
        BasePresenter presenter = attachedPresenter;
        if (presenter != null) {
            presenter.detachView();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
        // Views are unbound after the presenter is detached.
        unbinder.unbind();
        super.onDestroy();
    }


    @Override
    public void finish() {
        super.finish();
        // Applied after finish: no enter animation for the screen below, and the shared back-exit
        // animation for this one.
        overridePendingTransition(0, R.anim.common_all_activity_back_exit);
    }

    /**
     * The View parameter matches the android:onClick signature, so layouts can wire a back button
     * straight to this.
     */
    public void back(View view) {
        finish();
    }

    protected void dismissProgressDialog() {
        MProgressDialog.dismissProgress();
    }

    /**
     * 显示Progress
     */
    public void showLoadingDialog() {
        // No dialog is shown for a window that is closing.
        if (isFinishing()) {
            return;
        }
        // Id 254 reaches onCreateDialog, which builds the dialog with createLoadingDialog; the
        // framework keeps it per id.
        showDialog(254);
    }

    /**
     * 隐藏Progress
     */
    public void hideLoadingDialog() {
        // Dismiss then remove, so the next show rebuilds it through onCreateDialog with the
        // current dialogMessage; an exception, as when the dialog was never shown, is ignored.
        synchronized (this) {
            try {
                dismissDialog(254);
                removeDialog(254);
            } catch (Exception e) {
            }
        }
    }

    protected void initStatusBar() {
        StatusBarUtils.setDarkStatusBarMode(this, StatusBarUtils.applyDarkStatusBar(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 254:
                dialog = createLoadingDialog();
                break;
            // Id 255 is a ProgressDialog that the back key cannot cancel but an outside touch can;
            // cancelling goes through cancelListener to onCancelDialog.
            case 255:
                dialog = new ProgressDialog(this);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnCancelListener(cancelListener);
                ((ProgressDialog) dialog).setTitle(dialogTitle);
                ((ProgressDialog) dialog).setMessage(dialogMessage);
                break;
        }
        return dialog;
    }

    /**
     * Hook for subclasses, called when the id-255 dialog is cancelled; empty by default.
     */
    protected void onCancelDialog() {

    }

    private void registerNetworkReceiver() {
        networkReceiver = new BaseBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver, new IntentFilter(noNetworkAction));
    }


    private DialogInterface.OnCancelListener cancelListener =
            dialog -> BaseActivity.this.onCancelRequested(dialog);

    private void onCancelRequested(DialogInterface dialog) {
        onCancelDialog();
    }


    /**
     * Inflates include_progress_view and sets tv_show only when dialogMessage is non-empty; the
     * dialog can be cancelled with back but not by touching outside it.
     */
    private Dialog createLoadingDialog() {
        View view = View.inflate(this, R.layout.include_progress_view, null);
        if (!TextUtils.isEmpty(dialogMessage)) {
            TextView tvShow = (TextView) view.findViewById(R.id.tv_show);
            tvShow.setText(dialogMessage);
        }

        RelativeLayout rllWheelLoading = (RelativeLayout) view.findViewById(R.id.rll_wheel_loading);
        Dialog dialog = new Dialog(this, R.style.MNCustomDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        return dialog;
    }
}
