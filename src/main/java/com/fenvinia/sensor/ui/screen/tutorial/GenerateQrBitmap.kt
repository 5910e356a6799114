package com.fenvinia.sensor.ui.screen.tutorial

import com.google.zxing.WriterException
import qr.QrCodeWriter

/**
 * Encodes the stored device id as text, so a QR scan yields its string form.
 */
internal suspend fun TutorialViewModel.generateQrBitmap() {
    try {
        qrBitmapState.emit(
            QrCodeWriter(content = preferences.getDeviceId().toString()).toBitmap()
        )
    } catch (ex: WriterException) {
        // a failed encoding leaves the QR image unset
    }
}
