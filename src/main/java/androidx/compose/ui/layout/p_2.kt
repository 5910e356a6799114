package androidx.compose.ui.layout

/** LayoutCoordinates' top-level helpers. */
object p_2 {
    /** The bounds of [coordinates] in the root's coordinates. */
    fun d(coordinates: LayoutCoordinates) = coordinates.boundsInRoot()
}
