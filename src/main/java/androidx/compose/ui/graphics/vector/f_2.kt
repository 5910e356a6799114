package androidx.compose.ui.graphics.vector

/** An image vector, under its R8 name. */
typealias f_2 = ImageVector
