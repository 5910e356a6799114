/*
 * Lets code in package common name base.BaseViewModel without an import.
 */
package common

typealias BaseViewModel = base.BaseViewModel
