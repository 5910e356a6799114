package qr

// The QR code writer under the name the tutorial imports.
typealias QrCodeWriter = qrcode.QrCodeWriter
