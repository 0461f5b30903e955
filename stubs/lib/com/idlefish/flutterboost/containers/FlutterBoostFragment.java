// Stand-in for FlutterBoost 3.x (com.idlefish.flutterboost), not served: the container fragment hosts nothing (an
// empty FrameLayout; there is no renderer). On attach it hands FlutterBoost's engine to configureFlutterEngine, as
// the real container does. It shows a single page, so back and popBackStack always pop the root: the delegate's
// popRoute (c) is asked and, when it declines, the host activity finishes, as FlutterBoost closes a container
// whose last page is popped. CachedEngineFragmentBuilder letters: a(String) = url, a(Map) = urlParams, b() = build.
package com.idlefish.flutterboost.containers;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.f;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FlutterBoostFragment extends Fragment {
    private static final String ARG_URL = "url";
    private static final String ARG_URL_PARAM = "url_param";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        FlutterEngine engine = FlutterBoost.a().getEngine();
        if (engine != null) {
            configureFlutterEngine(engine);
        } else {
            Log.w("FlutterBoostFragment", "attached before FlutterBoost.setup: no engine to configure");
        }
    }

    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void onBackPressed() {
        popBackStack();
    }

    @SuppressWarnings("unchecked")
    public void popBackStack() {
        Bundle args = getArguments();
        Map<String, Object> params = args == null ? null : (Map<String, Object>) args.getSerializable(ARG_URL_PARAM);
        f route = new f.a().a(args == null ? null : args.getString(ARG_URL)).a(params).a();
        FlutterBoostDelegate delegate = FlutterBoost.a().getDelegate();
        if (delegate != null && delegate.c(route)) {
            return;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterBoostFragment> fragmentClass;
        private String url;
        private Map<String, Object> urlParams;

        public CachedEngineFragmentBuilder(Class<? extends FlutterBoostFragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public CachedEngineFragmentBuilder a(String url) {
            this.url = url;
            return this;
        }

        public CachedEngineFragmentBuilder a(Map<String, Object> urlParams) {
            this.urlParams = urlParams;
            return this;
        }

        public FlutterBoostFragment b() {
            FlutterBoostFragment fragment;
            try {
                fragment = fragmentClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not instantiate " + fragmentClass.getName(), e);
            }
            Bundle args = new Bundle();
            args.putString(ARG_URL, url);
            args.putSerializable(ARG_URL_PARAM, urlParams == null ? null : (Serializable) new HashMap<>(urlParams));
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Letter name of CachedEngineFragmentBuilder. Callers write containers.a.a: Java forbids a class `a` nested in
     * a class `a`, so it is declared here and reached through class containers.a, which inherits it.
     */
    public static class a extends CachedEngineFragmentBuilder {
        public a(Class<? extends FlutterBoostFragment> fragmentClass) {
            super(fragmentClass);
        }
    }
}
