/*
 * Lets package data name settings.AlertSettings without an import.
 */
package data

typealias AlertSettings = settings.AlertSettings
