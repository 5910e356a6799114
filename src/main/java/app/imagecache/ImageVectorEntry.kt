/*
 * Pairs an ImageVector with an int of configuration flags.
 */
package app.imagecache

import androidx.compose.ui.graphics.vector.ImageVector

data class ImageVectorEntry(val imageVector: ImageVector, val configFlags: Int)
