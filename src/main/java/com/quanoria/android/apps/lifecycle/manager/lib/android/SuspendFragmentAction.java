/*
 * Continuation-style action: handleFragment takes a K_2 value and a Continuation2, returning an
 * Object.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android;

import androidx.fragment.app.K_2;

import coroutines.Continuation2;

public interface SuspendFragmentAction {
    Object handleFragment(K_2 fragment, Continuation2 continuation);
}
