package bounds

/** An integer rectangle (left, top, right, bottom). */
typealias IntBounds = androidx.compose.ui.unit.IntRect
