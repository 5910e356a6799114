/*
 * Turns an in-memory value into a fetch result, with kind choosing how data is read: a bitmap, a
 * byte array, a ByteBuffer or a drawable. Bitmaps and drawables become ready image results, while
 * both byte forms become source results that must still be decoded, with no MIME type given. Every
 * branch reports memory as the data source, and data is cast to the type its kind expects, so a
 * kind that does not match data throws ClassCastException.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package app.fetch

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import coil3.asImage
import coil3.decode.ByteBufferMetadata
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.request.Options
import coil3.request.bitmapConfig
import coil3.size.Precision
import coil3.util.DrawableUtils
import java.nio.ByteBuffer
import okio.Buffer
import okio.buffer

class FetchResultFactory(
    private val data: Any,
    private val options: Options,
    private val kind: Int,
) : Fetcher {

    override suspend fun fetch(): FetchResult =
        when (kind) {
            0 -> ImageFetchResult(
                image = BitmapDrawable(options.context.resources, data as Bitmap).asImage(),
                isSampled = false,
                dataSource = DataSource.MEMORY,
            )

            // The byte array is written into a new okio Buffer, which then serves as the image
            // source.
            1 -> SourceFetchResult(
                source = ImageSource(
                    source = Buffer().apply { write(data as ByteArray) },
                    fileSystem = options.fileSystem,
                ),
                mimeType = null,
                dataSource = DataSource.MEMORY,
            )

            2 -> {
                val buffer = data as ByteBuffer
                // The same ByteBuffer feeds both the readable source and the ByteBufferMetadata
                // attached to it.
                SourceFetchResult(
                    source = ImageSource(
                        source = ByteBufferSource(buffer).buffer(),
                        fileSystem = options.fileSystem,
                        metadata = ByteBufferMetadata(buffer),
                    ),
                    mimeType = null,
                    dataSource = DataSource.MEMORY,
                )
            }

            else -> {
                val drawable = data as Drawable

                // Vector drawables are rasterized so they can be handled like bitmaps.
                val isVectorDrawable = drawable is VectorDrawable || drawable is VectorDrawableCompat
                // Vectors are drawn at the request's size, scale and bitmap config, and an inexact
                // size is allowed only when precision is INEXACT; any other drawable is passed
                // through unchanged.
                val imageDrawable = if (isVectorDrawable) BitmapDrawable(
                    options.context.resources,
                    DrawableUtils.convertToBitmap(
                        drawable = drawable,
                        config = options.bitmapConfig,
                        size = options.size,
                        scale = options.scale,
                        allowInexactSize = options.precision == Precision.INEXACT,
                    ),
                ) else drawable
                ImageFetchResult(
                    image = imageDrawable.asImage(),
                    isSampled = isVectorDrawable,
                    dataSource = DataSource.MEMORY,
                )
            }
        }
}
