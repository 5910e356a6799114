package imaging

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource

/** The drawable resource [id] as an ImageBitmap. */
@Composable
fun imageBitmapResource(id: Int): ImageBitmap = ImageBitmap.imageResource(id)
