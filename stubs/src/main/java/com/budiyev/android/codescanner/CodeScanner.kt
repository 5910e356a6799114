// Stand-in for the code-scanner library (not served): decodes the camera stand-in's frames with zxing.
package com.budiyev.android.codescanner

import android.content.Context
import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import standin.camera.CameraStandIn

class CodeScanner(private val context: Context, private val scannerView: CodeScannerView) {
    /**
     * The camera, autofocus and flash settings and the view are stored but never applied in this
     * stub, whereas the library uses them to configure the camera and its preview.
     */
    var camera: Int = CAMERA_BACK
    var formats: List<BarcodeFormat> = ALL_FORMATS
    var autoFocusMode: AutoFocusMode = AutoFocusMode.SAFE
    var scanMode: ScanMode = ScanMode.SINGLE
    var isAutoFocusEnabled: Boolean = true
    var isFlashEnabled: Boolean = false
    var decodeCallback: DecodeCallback? = null
    var errorCallback: ErrorCallback? = null

    private var preview: AutoCloseable? = null

    val isPreviewActive: Boolean get() = preview != null

    fun startPreview() {
        if (preview != null) return
        preview = CameraStandIn.open(::onFrame)
    }

    fun stopPreview() {
        preview?.close()
        preview = null
    }

    fun releaseResources() = stopPreview()

    private fun onFrame(frame: Bitmap) {
        if (scanMode == ScanMode.PREVIEW) return
        val result = try {
            val pixels = IntArray(frame.width * frame.height)
            frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
            val source = RGBLuminanceSource(frame.width, frame.height, pixels)
            MultiFormatReader().decode(
                BinaryBitmap(HybridBinarizer(source)),
                // The camera stand-in's frames are whole code images.
                mapOf(DecodeHintType.POSSIBLE_FORMATS to formats, DecodeHintType.TRY_HARDER to true, DecodeHintType.PURE_BARCODE to true)
            )
        } catch (e: NotFoundException) {
            return
        } catch (e: Exception) {
            errorCallback?.onError(e)
            return
        }
        if (scanMode == ScanMode.SINGLE) stopPreview()
        decodeCallback?.onDecoded(result)
    }

    companion object {
        const val CAMERA_BACK = -1
        const val CAMERA_FRONT = -2
        @JvmField
        val ALL_FORMATS: List<BarcodeFormat> = BarcodeFormat.values().toList()
    }
}
