/*
 * Fragment base without a presenter: inflates getLayoutId() once and reuses that view when the
 * view is recreated, binds views with ButterKnife each time, creates a ViewModelProvider on first
 * use and reports lifecycle changes to FragmentTrackHelper. Each start-activity override adds the
 * shared enter and exit animations on the host activity.
 */
package com.pelnonor.pandalibrary.base;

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
import com.pelnonor.pandalibrary.R;

public abstract class LayoutFragment extends Fragment {

    /**
     * Kept across onDestroyView, so a fragment coming back from the back stack reuses the same
     * view tree.
     */
    protected View rootView;
    private Unbinder unbinder;
    protected ViewModelProvider viewModelProvider;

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
        // Inflated only the first time; attachToRoot is false because the fragment manager adds
        // the view to the container itself.
        if (rootView == null) {
            try {
                rootView = inflater.inflate(getLayoutId(), container, false);
            } catch (Exception ex) {
                // Logged, then rethrown with its cause, because there is no view to bind or return.
                Logger.t("BaseFragment").e("onCreateView Exception->%s", ex.getMessage());
                throw new RuntimeException(ex);
            }
        }
        // Binding repeats on every onCreateView and replaces the previous Unbinder, which
        // onDestroyView releases.
        unbinder = ButterKnife.bind(this, rootView);
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this);
        }
        return rootView;
    }


    protected abstract int getLayoutId();


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle hook calls super first and then reports to the tracking helper.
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
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having set unbinder for this view.
        unbinder.unbind();
    }

}
