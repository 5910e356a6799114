/*
 * Computes WindowMetrics from either an Activity or a plain Context, using a supplied
 * DensityProvider.
 */
package app.window.metrics;

import android.app.Activity;
import android.content.Context;

import androidx.window.layout.WindowMetrics;

public interface WindowLayoutComputer {
    WindowMetrics computeActivityLayout(Activity activity, DensityProvider densityProvider);

    WindowMetrics computeContextLayout(Context context, DensityProvider densityProvider);
}
