package com.quanoria.android.apps.base.ui.lib.android.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Registers a result listener bound to the activity's lifecycle, one per request key.
 */
public abstract class FragmentResultHelper {
    public static void setFragmentResultListener(final FragmentActivity fragment, String requestKey, Function2<? super String, ? super Bundle, Unit> listener) {
        // A destroyed lifecycle never delivers, and a new listener replaces any earlier one for the
        // same key (FragmentManager.setFragmentResultListener).
        fragment.getSupportFragmentManager().setFragmentResultListener(requestKey, fragment, listener::invoke);
    }
}
