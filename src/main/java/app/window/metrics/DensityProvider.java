/*
 * Supplies a display density value for a given Android Context.
 */
package app.window.metrics;

import android.content.Context;

public interface DensityProvider {
    float getDensity(Context context);
}
