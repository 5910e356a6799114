/*
 * Routes code-scanner callbacks back to the devices fragment on the UI thread. A decoded result is
 * wrapped in a runnable bound to the fragment, and an error only cancels the fragment's refreshing
 * state.
 */
package com.fenvinia.sensor.ui.screen.devices;

import androidx.fragment.app.FragmentActivity;

import com.budiyev.android.codescanner.DecodeCallback;
import com.budiyev.android.codescanner.ErrorCallback;
import com.google.zxing.Result;

/**
 * 裝置片段持有者
 */
public final class DevicesFragmentHolder implements DecodeCallback, ErrorCallback {
    public final DevicesFragment fragment;

    public DevicesFragmentHolder(DevicesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The scanner decodes off the main thread; the result is handled on it.
     */
    @Override
    public void onDecoded(Result result) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity, so the scan result is dropped instead of being
        // posted.
        if (activity != null) {
            activity.runOnUiThread(new QrScanResultRunnable(fragment, result));
        }
    }

    @Override
    public void onError(Throwable error) {
        FragmentActivity activity = fragment.getActivity();
        // Errors are also ignored while the fragment is detached.
        if (activity != null) {
            activity.runOnUiThread(fragment::cancelRefreshing);
        }
    }
}
