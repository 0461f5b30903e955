/*
 * Deprecated timetable fragment that keeps the BaseTimetableFragment contract but adds no
 * behaviour. It supplies a null presenter and ignores every event and view setup; the view,
 * hidden-state and Flutter-engine overrides only pass through to the base class.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnonor.core.mvp.BasePresenter;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 *  已经废弃
 */
@Deprecated
public class DeprecatedTimetableFragment extends BaseTimetableFragment {

    @Override
    public BasePresenter createPresenter() {
        // The base class gets null here, so no presenter is attached to this fragment.
        return null;
    }

    /**
     * Still marked for EventBus delivery, but every map it receives is discarded.
     */
    @Subscribe
    @Override
    public void onEvent(HashMap<String, Object> map) {
    }

    @Override
    protected void  initView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pure delegation, as are onHiddenChanged and configureFlutterEngine below.
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
    }
}
