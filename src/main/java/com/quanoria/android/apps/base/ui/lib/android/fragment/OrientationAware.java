/*
 * Declares no members; implementing it adds only the type.
 */
package com.quanoria.android.apps.base.ui.lib.android.fragment;

public interface OrientationAware {
}
