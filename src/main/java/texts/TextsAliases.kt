/*
 * Gives TextProvider the name DateFormatter in this package.
 */
package texts

typealias DateFormatter = text.TextProvider
