/*
 * An empty class with no state; SettingsHolder keeps a shared instance.
 */
package config

class LayoutSettings
