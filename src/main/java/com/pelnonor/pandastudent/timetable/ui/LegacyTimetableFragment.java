/*
 * Deprecated timetable fragment that only passes through to BaseTimetableFragment, supplying no
 * presenter, an empty initView and an empty EventBus handler. It therefore shows just the Flutter
 * container with the base class's event registration, transitions and status bar handling.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pelnonor.core.mvp.BasePresenter;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class LegacyTimetableFragment extends BaseTimetableFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void a(@NonNull FlutterEngine engine) {
        super.a(engine);
    }

    /**
     * Returning null makes the base class skip attaching and detaching a presenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }

    /**
     * Hash Map Event Bus监听
     */
    @Override
    @Subscribe
    public void onEvent(HashMap<String, Object> eventMessage) {

    }
}
