/*
 * Names AndroidX's Consumer interface for this package.
 */
package util

typealias ValueConsumer<T> = androidx.core.util.Consumer<T>
