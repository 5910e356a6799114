/*
 * Repeats the base UI library's dialog string resource ids as constants. Callers can then use them
 * without importing that library's R class, and each value is the library's id unchanged.
 */
package resources

import com.quanoria.android.apps.base.ui.lib.android.R

/**
 * The base UI library's dialog strings.
 */
object DialogStrings {
    const val ok = R.string.ok
    const val cancel = R.string.cancel
    const val reportError = R.string.reportError
    const val loading = R.string.loading
    const val failure = R.string.failure
    const val success = R.string.success
    const val infoRaw = R.string.infoRaw
    const val noApplicationToOpenWith = R.string.noApplicationToOpenWith
    const val allow = R.string.allow
    const val noThanks = R.string.noThanks
    const val enablePreciseLocation = R.string.enablePreciseLocation
    const val goToAppSettings = R.string.goToAppSettings
}
