/*
 * Fragment base with an MVP presenter: onCreateView inflates getLayoutId() once and keeps the
 * view, binds it with ButterKnife, creates a ViewModelProvider when none exists, attaches the
 * presenter from createPresenter and then calls initView. Views are unbound in onDestroyView, but
 * the presenter is detached only in onDetach. Loading-dialog calls are forwarded to the host when
 * it is a BaseActivity, and lifecycle changes are reported to FragmentTrackHelper.
 */
package com.pelnonor.pandalibrary.base;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.mvp.BaseView;
import com.pelnonor.pandalibrary.R;

public abstract class PresenterFragment extends Fragment implements BaseView {

    /**
     * Kept across onDestroyView, so later onCreateView calls reuse this view.
     */
    protected View rootView;
    protected static String[] storagePermissions;
    protected static int storagePermissionRequestCode;
    private Unbinder unbinder;
    /**
     * Set on every onCreateView, replacing any earlier presenter; detached in onDetach.
     */
    private BasePresenter presenter;

    protected ViewModelProvider viewModelProvider;

    static {
        storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        storagePermissionRequestCode = 0x1;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // getActivity() is null when the fragment is not attached, so these calls must come while
        // it is attached.
        getActivity().overridePendingTransition(R.anim.common_all_activity_anim_enter, R.anim.common_all_activity_anim_exit);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            try {
                // Inflated only the first time; the fragment manager adds the view to the
                // container itself.
                rootView = inflater.inflate(getLayoutId(), container, false);
            } catch (Exception ex) {
                // The failure is logged and then rethrown.
                Logger.t("BaseFragment").e("onCreateView Exception->%s", ex.getMessage());
                // Inflate throws only unchecked exceptions, so the logged exception is rethrown
                // unchanged.
                throw ex;
            }
        }
        // A new Unbinder per view, released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this);
        }
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        createPresenter();
        // Runs after binding and presenter attach, so subclasses can use both.
        initView();
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected void showLoadingDialog() {

        // Returns early with no host, a finishing host or a detached fragment; with any host other
        // than BaseActivity nothing happens.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (this.isDetached()) {
            return;
        }
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
    }

    /**
     * Same guards as showLoadingDialog before forwarding to the host.
     */
    protected void hideLoadingDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (this.isDetached()) {
            return;
        }
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoadingDialog();
        }
    }

    public abstract BasePresenter createPresenter();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }
    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
