package app.window.metrics;

import android.app.Activity;
import android.content.Context;

import androidx.window.layout.i_2;

public interface WindowLayoutComputer {
    /**
     * Computes the layout for an activity, using the given provider for density.
     */
    i_2 computeActivityLayout(Activity activity, DensityProvider densityProvider);

    i_2 computeContextLayout(Context context, DensityProvider densityProvider);
}
