/*
 * Gives ZXing's ResultPoint the name FinderPoint in this package.
 */
package qrdetect

typealias FinderPoint = com.google.zxing.ResultPoint
