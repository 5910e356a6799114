/*
 * Holds a shared Compose Density with density and font scale 1.
 */
package app.graphics.canvas;

public abstract class UnitScale {
    public static final androidx.compose.ui.unit.Density unitScale = androidx.compose.ui.unit.DensityKt.Density(1.0f, 1.0f);
}
