/*
 * Single-method callback that receives a FragmentActivity through onActivityCreate.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android;

import androidx.fragment.app.FragmentActivity;

public interface FragmentCallback {
    void onActivityCreate(FragmentActivity activity);
}
