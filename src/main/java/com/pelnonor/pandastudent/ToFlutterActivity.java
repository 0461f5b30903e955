package com.pelnonor.pandastudent;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

/**
 * The container FlutterMainActivity's FlutterBoost delegate opens for every page pushed from
 * Flutter: it shows the Flutter route named in its intent, on the shared engine.
 */
public class ToFlutterActivity extends FlutterBoostActivity {
}
