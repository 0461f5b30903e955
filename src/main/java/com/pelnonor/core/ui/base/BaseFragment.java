/*
 * Base fragment that inflates the subclass layout, binds its views with ButterKnife and ties an
 * optional presenter to the view's lifetime. The presenter is attached in onCreateView before
 * initView runs, and detached in onDestroyView after the views are unbound.
 */
package com.pelnonor.core.ui.base;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelnonor.core.mvp.BasePresenter;
import com.pelnonor.core.mvp.BaseView;

public abstract class BaseFragment extends Fragment implements BaseView {
    private Unbinder unbinder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // getPresenter is called again in onDestroyView, so it should return the same instance
        // both times for attach and detach to pair up; null means the screen has no presenter.
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View root);

    protected abstract BasePresenter getPresenter();
}
