package bitmatrix

/**
 * ZXing's BitMatrix is addressed as get(x, y), column first.
 */
typealias BitGrid = com.google.zxing.common.BitMatrix
