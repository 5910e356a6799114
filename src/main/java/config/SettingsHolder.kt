/*
 * Holds one LayoutSettings, created on first access and then shared.
 */
package config

object SettingsHolder {
    val settings: LayoutSettings = LayoutSettings()
}
