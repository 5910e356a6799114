package app.graphics.canvas;

public abstract class UnitScale {
    /**
     * Shared scale with both factors at 1.0f.
     */
    public static final D0.d_2 unitScale = new D0.d_2(1.0f, 1.0f);
}
