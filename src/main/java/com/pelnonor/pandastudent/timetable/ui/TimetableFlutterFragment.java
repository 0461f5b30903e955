/*
 * Flutter container fragment for the timetable that sets the dark status bar mode before the
 * parent creates its view and, in its override of a, links the FlutterBridge singleton to the
 * engine and host activity.
 */
package com.pelnonor.pandastudent.timetable.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnonor.flutter.interaction.FlutterBridge;
import com.pelnonor.pandalibrary.common.utils.StatusBarUtils;

import io.flutter.embedding.engine.FlutterEngine;

public class TimetableFlutterFragment extends com.idlefish.flutterboost.containers.a {


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        StatusBarUtils.setDarkStatusBarMode(getActivity(), StatusBarUtils.applyDarkStatusBar(getActivity()));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void a(@NonNull FlutterEngine engine) {
        super.a(engine);
        // attach runs before setup and both after the parent's a, so the bridge has the engine and
        // current activity before it is set up.
        FlutterBridge.Companion.getInstance().attach(engine, getActivity());
        FlutterBridge.Companion.getInstance().setup();
    }


}
