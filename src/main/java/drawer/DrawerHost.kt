/*
 * Names the AndroidX Openable interface DrawerHost for drawer code.
 */
package drawer

typealias DrawerHost = androidx.customview.widget.Openable
