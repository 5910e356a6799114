package app.window.metrics;

import android.app.Activity;
import android.graphics.Rect;

/**
 * API 30 and up: the window manager reports the maximum window bounds itself.
 */
public final class Api30WindowMetricsCalculator implements WindowBoundsCalculator {
    public static final Api30WindowMetricsCalculator instance = new Api30WindowMetricsCalculator();

    @Override
    public Rect computeMaximumWindowBounds(Activity activity) {
        // getMaximumWindowMetrics needs API 30; the bounds are the largest possible, not this
        // window's.
        return activity.getWindowManager().getMaximumWindowMetrics().getBounds();
    }
}
