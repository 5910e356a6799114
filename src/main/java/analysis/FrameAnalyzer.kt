package analysis

import android.graphics.Bitmap
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/**
 * Finds a QR code in the camera's frames and hands each one found to onBarcode; width and height
 * are the frame size asked of the camera.
 */
class FrameAnalyzer(private val onBarcode: (Barcode) -> Unit) : ImageAnalysis.Analyzer {
    /**
     * Only a request to the camera; analyze reads each frame's own size.
     */
    var width = 640
    var height = 480

    /** A frame from CameraX: its luminance (Y) plane is searched. */
    override fun analyze(image: ImageProxy) {
        try {
            val plane = image.planes[0]
            // Reads from the buffer's current position; get advances it, so a second read would
            // find nothing.
            val bytes = ByteArray(plane.buffer.remaining()).also { plane.buffer.get(it) }
            // rowStride as data width skips row padding: a 640-wide frame with stride 704 is
            // cropped back to 640 columns.
            decode(PlanarYUVLuminanceSource(bytes, plane.rowStride, image.height, 0, 0, image.width, image.height, false))
        } finally {
            // Closed even if decoding throws; CameraX sends no new frame until this one is closed.
            image.close()
        }
    }

    /** A frame as an image: the camera stand-in's, a whole code image. */
    fun analyze(frame: Bitmap) {
        val pixels = IntArray(frame.width * frame.height)
        frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
        // PURE_BARCODE expects only the code on a plain border, as a whole code image has.
        decode(RGBLuminanceSource(frame.width, frame.height, pixels), mapOf(DecodeHintType.PURE_BARCODE to true))
    }

    private fun decode(source: LuminanceSource, hints: Map<DecodeHintType, Any>? = null) {
        val text = try {
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)), hints).text
        } catch (e: ReaderException) {
            return
        }
        onBarcode(Barcode(TextSource(text)))
    }

    /** A decoded QR code with its text. */
    private class TextSource(private val text: String) : BarcodeSource {
        override fun getFormat() = Barcode.FORMAT_QR_CODE
        override fun getValueType() = Barcode.TYPE_TEXT
        override fun getBoundingBox() = null
        override fun getCalendarEvent() = null
        override fun getContactInfo() = null
        override fun getDriverLicense() = null
        override fun getEmail() = null
        override fun getGeoPoint() = null
        override fun getPhone() = null
        override fun getSms() = null
        override fun getUrl() = null
        override fun getWifi() = null
        override fun getDisplayValue() = text
        override fun getRawValue() = text
        override fun getRawBytes() = text.toByteArray()
        override fun getCornerPoints() = null
    }
}
