/*
 * Base fragment for the library that keeps its inflated root view across view recreations and adds
 * the shared enter and exit animation to each activity launch it starts. ButterKnife binding and
 * presenter attach run on every onCreateView. The presenter stays attached until onDetach rather
 * than onDestroyView, so it outlives a destroyed view. Subclasses supply the layout, the presenter
 * and initView, and notifyHostVisible and notifyHostHidden toggle the host BaseActivity's loading
 * dialog.
 */
package com.pelnonor.pandalibrary.base;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.mvp.BaseView;
import com.pelnonor.pandalibrary.R;

/**
 * Fragment的基类
 */
public abstract class BaseFragment extends Fragment implements BaseView {
    protected View rootView;
    private Unbinder unbinder;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition is applied on the host activity right after the launch, so getActivity()
        // is expected to be non-null when this is called.
        getActivity() .overridePendingTransition(R.anim.common_all_activity_anim_enter, R.anim.common_all_activity_anim_exit);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        getActivity() .overridePendingTransition(R.anim.common_all_activity_anim_enter, R.anim.common_all_activity_anim_exit);

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity() .overridePendingTransition(R.anim.common_all_activity_anim_enter, R.anim.common_all_activity_anim_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //使用rootView记录onCreateView，避免多次重复inflate
        if (rootView == null) {
            // Inflation runs only when no root view is cached. A failure is logged and rethrown
            // wrapped, so this method never returns a null view.
            try {
                rootView = inflater.inflate(getLayoutId(), container, false);
            } catch (Exception ex) {
                Logger.t("BaseFragment") .e("onCreateView Exception->%s", ex.getMessage());
                throw new RuntimeException("onCreateView inflate failed", ex);
            }
        }
        //进行ButterKnife绑定
        unbinder = ButterKnife.bind(this, rootView);
        // Runs on every onCreateView, even when rootView was reused, so ButterKnife binding,
        // presenter.attachView and initView repeat against the same cached view.
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        getPresenter();
        initView();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected void notifyHostVisible() {
        // Returns without effect when there is no host, the host is finishing or the fragment is
        // detached. Otherwise it shows the loading dialog only if the host is a BaseActivity.
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
    }

    protected void notifyHostHidden() {
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoadingDialog();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public abstract BasePresenter getPresenter();
}
