/*
 * Names the formatting package's display formatter in this package.
 */
package text

typealias DisplayFormatter = formatting.DisplayFormatter
