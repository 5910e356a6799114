/*
 * Empty marker interface with no members; types mark themselves by implementing it.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android;

public interface LifecycleMarker {
}
