package app.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.compose.ui.graphics.AndroidCanvas_androidKt;
import androidx.compose.ui.graphics.Canvas;

/**
 * A ViewGroup used only to draw views onto a given canvas. It measures to 0x0, lays out nothing,
 * and ignores layout and invalidation requests.
 */
public abstract class DrawingViewGroup extends ViewGroup {
    public DrawingViewGroup(Context context) { super(context); }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {}

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always 0x0, whatever specs are passed in.
        setMeasuredDimension(0, 0);
    }

    @Override
    public final void forceLayout() {}

    @Override
    public final void requestLayout() {}

    @Override
    public final ViewParent invalidateChildInParent(int[] location, Rect dirty) { return null; }

    /**
     * Reports no children, even if views were added.
     */
    @Override
    public int getChildCount() { return 0; }

    /**
     * Converts the given canvas to its native canvas and calls ViewGroup.drawChild, so callers can draw a
     * view that is not attached as a child here.
     */
    public final void drawChildOnCanvas(Canvas canvas, View view, long drawingTime) {
        super.drawChild(AndroidCanvas_androidKt.getNativeCanvas(canvas), view, drawingTime);
    }
}
