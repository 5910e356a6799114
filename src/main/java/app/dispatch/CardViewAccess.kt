package app.dispatch

import android.graphics.Rect
import androidx.cardview.widget.CardView

// CardView keeps its padding rects and its plain (un-overridden) padding setter to itself; the
// shadow padding code reaches them here.

private fun CardView.rect(name: String): Rect =
    CardView::class.java.getDeclaredField(name).also { it.isAccessible = true }.get(this) as Rect

/** The rect the card's shadow takes. */
internal val CardView.shadowBounds: Rect get() = rect("mShadowBounds")

/** The padding set on the card's content. */
internal val CardView.contentPaddingRect: Rect get() = rect("mContentPadding")

/** Sets the card's view padding past CardView's own setPadding, which ignores it. */
internal fun setCardSuperPadding(view: CardView, left: Int, top: Int, right: Int, bottom: Int) {
    // The primitive type matches int parameters; Int::class.java would look for Integer and find
    // no method.
    val int = Int::class.javaPrimitiveType
    // The method is static, so invoke takes null as its receiver and the card as its first
    // argument.
    CardView::class.java.getDeclaredMethod("access\$001", CardView::class.java, int, int, int, int)
        .also { it.isAccessible = true }
        .invoke(null, view, left, top, right, bottom)
}
