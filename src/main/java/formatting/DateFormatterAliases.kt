/*
 * Names TextProvider DateFormatter here, as the format package also does.
 */
package formatting

typealias DateFormatter = text.TextProvider
