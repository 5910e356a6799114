package app.window.metrics;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Below API 30: the largest window is the display's real size.
 */
public final class LegacyWindowMetricsCalculator implements WindowBoundsCalculator {
    /**
     * Three distinct instances that behave the same; they differ only by identity.
     */
    public static final LegacyWindowMetricsCalculator api29 = new LegacyWindowMetricsCalculator();
    public static final LegacyWindowMetricsCalculator api28 = new LegacyWindowMetricsCalculator();
    public static final LegacyWindowMetricsCalculator fallback = new LegacyWindowMetricsCalculator();

    @Override
    public Rect computeMaximumWindowBounds(Activity activity) {
        Point size = new Point();
        // The real size includes areas taken by system bars.
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        // Example: a 1080 by 2340 display gives Rect(0, 0, 1080, 2340).
        return new Rect(0, 0, size.x, size.y);
    }
}
