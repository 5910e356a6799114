/*
 * Names the Compose unit density type for this package.
 */
package units

typealias Density = androidx.compose.ui.unit.Density
