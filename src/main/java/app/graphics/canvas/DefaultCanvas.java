/*
 * Exposes one shared DefaultCanvas, a final subclass of BaseCanvas.
 */
package app.graphics.canvas;

public final class DefaultCanvas extends BaseCanvas {
    public final static DefaultCanvas instance = new DefaultCanvas();
}
