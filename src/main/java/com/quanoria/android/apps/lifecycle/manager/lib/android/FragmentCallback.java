package com.quanoria.android.apps.lifecycle.manager.lib.android;

import androidx.fragment.app.K_2;

/**
 * Callback that receives a fragment.
 */
public interface FragmentCallback {
    void onFragment(K_2 fragment);
}
