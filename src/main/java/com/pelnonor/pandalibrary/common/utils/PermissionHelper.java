/*
 * Wraps the runtime permission flow for an activity or a fragment. request finds the missing
 * permissions, shows a rationale dialog when needed, asks the system and stores one pending
 * callback. The host must pass its permission result to handleResult (or
 * onRequestPermissionsResult), which resolves that callback once and clears it.
 */
package com.pelnonor.pandalibrary.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions on behalf of an activity or a fragment and reports the user's choice
 * to one pending callback. The host forwards its onRequestPermissionsResult here.
 */
public class PermissionHelper {

    private static final int REQUEST_CODE = 0x5EA;

    private final Activity activity;
    private final Fragment fragment;
    /**
     * Only one request is tracked. A second request before the first answer replaces this
     * callback, and the first one is then not called.
     */
    private Callback pendingCallback;

    public interface Callback {
        void onGranted(String... permission);

        void onDenied(String... permission);
    }

    public interface PermissionCallback {
        void doAfterGrand(String... permissionName);

        void doAfterDenied(String... permissionName);
    }

    public PermissionHelper(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public PermissionHelper(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Adapts the two-method PermissionCallback onto Callback.
     */
    public void requestPermissions(String reason, PermissionCallback callback, String... permissions) {
        request(reason, new Callback() {
            @Override
            public void onGranted(String... permission) {
                callback.doAfterGrand(permission);
            }

            @Override
            public void onDenied(String... permission) {
                callback.doAfterDenied(permission);
            }
        }, permissions);
    }

    /**
     * Calls back at once when every permission is held; otherwise asks for the missing ones, first
     * explaining why with {@code reason} when the system says the user refused before.
     */
    public void request(String reason, Callback callback, String... permissions) {
        // requireActivity throws when the fragment is not attached.
        Activity host = getActivity();
        List<String> missing = new ArrayList<>();
        boolean explain = false;
        for (String permission : permissions) {
            if (!hasPermission(host, permission)) {
                missing.add(permission);
                // One missing permission the user refused before is enough to show the explanation
                // for all the missing ones.
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(host, permission);
            }
        }
        if (missing.isEmpty()) {
            // When every permission is held, onGranted gets the full list at once, with no dialog
            // or system prompt.
            callback.onGranted(permissions);
            return;
        }
        // Stored before the dialog or prompt so the answer from either path finds it.
        pendingCallback = callback;
        String[] asked = missing.toArray(new String[0]);
        if (explain && reason != null) {
            // Cancel, or dismissing the dialog with back, reports onDenied with the missing
            // permissions without asking the system.
            new AlertDialog.Builder(host)
                    .setMessage(reason)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> ask(asked))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> deliver(asked, false))
                    .setOnCancelListener(dialog -> deliver(asked, false))
                    .show();
        } else {
            ask(asked);
        }
    }

    public void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or arriving with nothing pending, are ignored.
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        // All must be granted, and an empty result, as when the prompt is interrupted, counts as
        // denied. For example, results [GRANTED, DENIED] give onDenied with both permissions.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        deliver(permissions, granted);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        handleResult(requestCode, permissions, grantResults);
    }

    private void ask(String[] permissions) {
        if (fragment != null) {
            // Asking through the fragment makes the result arrive in the fragment's
            // onRequestPermissionsResult.
            fragment.requestPermissions(permissions, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    private void deliver(String[] permissions, boolean granted) {
        Callback callback = pendingCallback;
        // Cleared before calling back, so the callback can start a new request and a repeated
        // result is a no-op.
        pendingCallback = null;
        if (callback == null) {
            return;
        }
        if (granted) {
            callback.onGranted(permissions);
        } else {
            callback.onDenied(permissions);
        }
    }

    private Activity getActivity() {
        return fragment != null ? fragment.requireActivity() : activity;
    }
}
