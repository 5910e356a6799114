package app.graphics.canvas;

/**
 * Base of the shared DefaultCanvas instance.
 */
public abstract class BaseCanvas {
}
