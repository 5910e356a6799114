/*
 * Exposes the ConsentTracker singleton as the interface constant DEFAULT.
 */
package com.quanoria.android.apps.ads.lib.android.tracking;

public interface AdTrackingDefaults {
    ConsentTracker DEFAULT = ConsentTracker.INSTANCE;
}
