/*
 * Chooses a WindowBoundsCalculator for the running SDK level, checking the highest level first.
 */
package app.window.metrics;

import android.os.Build;

public final class WindowCalculatorFactory {
    public static final WindowCalculatorFactory instance = new WindowCalculatorFactory();
    public static final String TAG = WindowBoundsCalculator.class.getSimpleName();

    public static WindowBoundsCalculator selectCalculator() {
        // Example: SDK 29 fails the 30 check and gets api29, while anything below 28 gets
        // fallback.
        int num = Build.VERSION.SDK_INT;
        if (num >= 30) return Api30WindowMetricsCalculator.instance;
        if (num >= 29) return LegacyWindowMetricsCalculator.api29;
        if (num >= 28) return LegacyWindowMetricsCalculator.api28;
        return LegacyWindowMetricsCalculator.fallback;
    }
}
