/*
 * Defers a page's data loading until its view exists and it is shown, and drops loaded data when
 * it is hidden again. onCreateView inflates the subclass layout and calls bindViews, and
 * onViewCreated runs initViews, marks the view ready and loads once. Later visibility hints load
 * or unload through updateLazyState. onDestroyView resets both flags so a recreated view loads
 * again. Lifecycle and visibility events are also passed to an analytics tracking helper.
 */
package com.pelnonor.core.component.staff.staff.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

/**
 * Describe: 懒加载Fragment 做数据的加载和销毁
 */

public abstract class LazyLoadFragment extends Fragment {
    private View rootView;
    protected boolean viewCreated = false;
    protected boolean dataLoaded = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Until onViewCreated sets viewCreated this does nothing, so a hint that arrives before
        // the view exists only takes effect through the forced load in onViewCreated.
        updateLazyState();
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        bindViews(inflater, container, savedInstanceState);
        return rootView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
        viewCreated = true;
        // Passing true forces loadData even when the visibility hint is false, so every created
        // view loads its data once.
        updateLazyState(true);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataLoaded = false;
    }
    /**
     * The optional first argument forces a load. With no argument, a visible hint loads and a
     * hidden hint unloads only if something was loaded; dataLoaded is cleared only in
     * onDestroyView.
     */
    private void updateLazyState(boolean...args) {
        if (!viewCreated)
            return;
        if (getUserVisibleHint() || (args.length > 0 && args[0])) {
            loadData();
            dataLoaded = true;
        } else if (dataLoaded) {
            unloadData();
        }
    }

    protected View getRootView() {
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void bindViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void initViews(View rootView, @Nullable Bundle savedInstanceState);

    protected abstract void loadData();

    protected void unloadData() {}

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

}
