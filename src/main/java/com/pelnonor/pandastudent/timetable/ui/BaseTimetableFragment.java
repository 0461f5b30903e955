/*
 * Base for timetable screens hosted in a Flutter container fragment, adding an MVP presenter,
 * EventBus delivery and shared page transitions. onCreateView registers the fragment on EventBus,
 * asks the subclass for a presenter and attaches this view to it, runs the subclass's initView,
 * and only then lets the parent build the view; onDestroyView unregisters and onDetach detaches
 * the presenter. The three overridden start methods all play the common enter and exit animation,
 * and loading dialogs go to the host only when it is a BaseActivity.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.mvp.BaseView;
import com.pelnonor.pandalibrary.base.BaseActivity;
import com.pelnonor.pandalibrary.common.utils.EventBusRegistrar;
import com.pelnonor.pandalibrary.common.utils.StatusBarUtils;
import com.pelnonor.pandastudent.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseTimetableFragment extends TimetableFlutterFragment implements BaseView {

    /**
     * Created on the first onCreateView and reused afterwards because of the null check; it is
     * scoped to this fragment rather than to its activity.
     */
    protected ViewModelProvider presenter;
    /**
     * Read and write storage permissions plus request code 1, shared for subclasses; no method in
     * this class requests them.
     */
    protected static String storagePermissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    protected static int storageRequestCode = 0x01;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition override must follow the start call so it applies to the activity just
        // started; getActivity() must be non-null here, so these are only valid while the fragment
        // is attached.
        getActivity().overridePendingTransition(R.anim.common_all_activity_anim_enter, R.anim.common_all_activity_anim_exit);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        getActivity().overridePendingTransition(R.anim.common_all_activity_anim_enter, R.anim.common_all_activity_anim_exit);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.common_all_activity_anim_enter, R.anim.common_all_activity_anim_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation and is undone in onDestroyView, so a fragment whose view is
        // rebuilt is registered again each time.
        EventBusRegistrar.register(this);
        if (presenter == null) presenter = new ViewModelProvider(this);
        // The subclass decides the presenter; a null return means no view is attached.
        BasePresenter basePresenter = createPresenter();
        if (basePresenter != null) {
            basePresenter.attachView(this);
        }

        createPresenter();

        // initView runs before the parent's onCreateView, so subclasses cannot rely on the Flutter
        // view existing yet.
        initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume, not only when the parent creates the view, so returning to
        // this page restores its status bar style.
        StatusBarUtils.setDarkStatusBarMode(getActivity(), StatusBarUtils.applyDarkStatusBar(getActivity()));
    }

    public abstract BasePresenter createPresenter();

    protected abstract void initView();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a closed page gets no more events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Asks the subclass for its presenter again and detaches it; a subclass returning null
        // skips this.
        BasePresenter basePresenter = createPresenter();
        if (basePresenter != null) {
            basePresenter.detachView();
        }
    }

    public void hideLoading() {
        // Both loading methods return silently with no host, a finishing host or a detached
        // fragment, and do nothing unless the host is a BaseActivity, which owns the dialog.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (this.isDetached()) return;
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoadingDialog();
        }
    }

    protected void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (this.isDetached()) return;
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
    }

    /**
     * Hash Map Event Bus监听
     */
    @Subscribe
    public void onEvent(HashMap<String, Object> eventMessage) {
    }

}
