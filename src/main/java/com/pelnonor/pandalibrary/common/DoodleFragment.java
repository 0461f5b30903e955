/*
 * Shows one tune picture under a doodle layer inside a zoomable container, and passes the user's
 * strokes on to the hosting classroom activity. The arguments bundle carries a serializable
 * MusicAndDoodleModel under "turn_bean", a "user_name" string and optional "width" and "height"
 * floats. onViewCreated reads these and sets up the image, the zoom container and the DoodleView.
 * The DoodleView then calls the three motion callbacks, and each of them casts the host activity
 * to ClassroomActivity. The root view is kept across view recreations, and every lifecycle
 * override also reports to FragmentTrackHelper.
 */
package com.pelnonor.pandalibrary.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.pelnonor.core.glide.ImageLoader;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.R;
import com.pelnonor.pandalibrary.classroom.ClassroomActivity;
import com.pelnonor.pandalibrary.classroom.doodle.DoodleView;
import com.pelnonor.pandalibrary.classroom.model.MusicAndDoodleModel;
import com.pelnonor.pandalibrary.classroom.model.MusicListModel;
import com.pelnonor.pandalibrary.zoomlibrary.ZoomLayout;
import com.pelnonor.pandalibrary.zoomlibrary.ZoomSettings;

public class DoodleFragment extends Fragment implements DoodleView.MotionEventListener {
    /**
     * Inflated only once; later onCreateView calls return this same instance, which onDestroyView
     * first detaches from its old parent, because Android refuses to add a view that already has a
     * parent.
     */
    private View rootView;

    private Unbinder unbinder;
    @BindView(R.id.photoView)
    ImageView photoView;
    @BindView(R.id.doodleView)
    DoodleView doodleView;
    @BindView(R.id.zoom_layout)
    ZoomLayout zoomLayout;
    /**
     * Set only when the "turn_bean" argument is present and stays null otherwise; getTunesId turns
     * that null into 0.
     */
    private MusicListModel.TunesModel tunes;
    private Context context;
    private String userName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_music_view_layout, container, false);
        }
        context = getContext();

        // ButterKnife finds DoodleFragment_ViewBinding to fill the three bound fields; the
        // returned Unbinder clears them again in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null here. A missing model leaves the layout empty and skips
        // all setup, but view creation is still reported to the tracker.
        MusicAndDoodleModel model = (MusicAndDoodleModel) getArguments().getSerializable("turn_bean");
        if (model == null) {
            FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
            return;
        }

        userName = getArguments().getString("user_name");
        tunes = model.getTunesModel();

        photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Lets an enclosing parent take over touch events when the content is at an edge or zoomed
        // in.
        zoomLayout.setAllowParentInterceptOnEdge(true);
        zoomLayout.setAllowParentInterceptOnScaled(true);
        ZoomSettings zoomSettings = new ZoomSettings(false);
        zoomLayout.setZoomSettings(zoomSettings);

        String imageUrl = tunes.getFullPicUrl(context);
        // A null or empty URL, or no context, hides the picture entirely. Otherwise the first
        // drawable is shown if loading fails and the second while it loads.
        if (!TextUtils.isEmpty(imageUrl) && context != null) {
            ImageLoader.with(context).load(imageUrl)
                    .error(R.drawable.image_placehoder_user_center)
                    .placeholder(R.drawable.image_placehoder_tutor_melody)
                    .into(photoView);
        } else {
            photoView.setVisibility(View.GONE);
        }

        doodleView.setUid(userName);
        // Both scale factors default to 1.0f when the caller did not put them in the arguments.
        doodleView.setWidthZoom(getArguments().getFloat("width", 1.0f));
        doodleView.setHeightZoom(getArguments().getFloat("height", 1.0f));
        // The tune id is a string that must hold a decimal integer, so "42" becomes 42; any other
        // text makes parseInt throw NumberFormatException.
        doodleView.setPicId(Integer.parseInt(tunes.getId()));
        doodleView.setMotionEventListener(this);
        doodleView.setDoodleChannel(model.getDoodleChannel());
        doodleView.setTransactions(model.getTransactions());


        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            viewGroup.removeView(rootView);
        }
        super.onDestroyView();
        // Runs after the root has been detached; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Returns 0 when no tune has been set, for example when the arguments had no "turn_bean";
     * otherwise returns the parsed tune id.
     */
    public int getTunesId() {
        return tunes == null ? 0 : Integer.parseInt(tunes.getId());
    }


    /**
     * All three motion callbacks pass coordinates and pointer id straight to the activity; a host
     * that is not a ClassroomActivity causes a ClassCastException.
     */
    @Override
    public void onMotionStart(float x, float y, int id) {
        ((ClassroomActivity) getActivity()).onDoodleDown(x, y, id);
    }

    @Override
    public void onMotionMove(float x, float y, int id) {
        ((ClassroomActivity) getActivity()).onDoodleMove(x, y, id);
    }

    @Override
    public void onMotionEnd(float x, float y, int id) {
        ((ClassroomActivity) getActivity()).onDoodleUp(x, y, id);
    }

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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
