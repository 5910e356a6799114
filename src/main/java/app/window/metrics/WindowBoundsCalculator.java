/*
 * Computes an Activity's maximum window bounds; factory points at the shared
 * WindowCalculatorFactory.
 */
package app.window.metrics;

import android.app.Activity;
import android.graphics.Rect;

public interface WindowBoundsCalculator {
    WindowCalculatorFactory factory = WindowCalculatorFactory.instance;

    Rect computeMaximumWindowBounds(Activity activity);
}
