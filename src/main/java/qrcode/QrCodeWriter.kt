/*
 * Encodes a text as a QR code with ZXing, then turns the bit matrix into a black-on-white bitmap,
 * one pixel per matrix bit.
 */
package qrcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Draws [content] as a square QR code image of [size] pixels.
 */
class QrCodeWriter(val content: String, val size: Int = 512) {

    /**
     * ZXing throws this when the content cannot be encoded.
     */
    @Throws(WriterException::class)
    fun toBitmap(): Bitmap? {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
        // Row-major fill: with width 512, index 1025 is column 1, row 2.
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
