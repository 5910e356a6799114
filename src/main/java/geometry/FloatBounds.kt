package geometry

/** A float rectangle (left, top, right, bottom). */
typealias FloatBounds = androidx.compose.ui.geometry.Rect
