/*
 * Reports whether the running Android build is at least a given release, using the SDK level and,
 * on preview builds, the codename. The init block queries SdkExtensions for several extension
 * levels on R and newer but keeps none of the results.
 */
package app.compat

import android.os.ext.SdkExtensions
import android.os.Build

object VersionCompat {
    const val NO_VERSION: Int = 0

    /**
     * True on SDK 31 or newer, or on an R-or-newer preview build whose codename compares at or
     * after S.
     */
    @JvmStatic
    fun isAtLeastAndroidS(): Boolean = if (Build.VERSION.SDK_INT >= 31 ||
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isAtLeastCodename("S")
    ) true else false

    @JvmStatic
    fun isAtLeastCodename(codeName: String): Boolean {
        val currentCodeName = Build.VERSION.CODENAME
        // Released builds report REL, so a codename check never passes on them.
        if ("REL" == currentCodeName) {
            return false
        } else {
            // Only BAKLAVA has a numeric rank; any other name maps to null.
            val currentCodeNameVersion = currentCodeName.uppercase().numeric
            val requiredCodeNameVersion = codeName.uppercase().numeric
            return if (currentCodeNameVersion != null && requiredCodeNameVersion != null) {
                if (currentCodeNameVersion < requiredCodeNameVersion) false else true
            } else {
                // If only the current build is ranked it wins; if only the required name is ranked
                // the check fails; if neither is ranked, names compare alphabetically, so current
                // "T" against "S" gives true.
                when {
                    currentCodeNameVersion == null && requiredCodeNameVersion == null -> {
                        currentCodeName.uppercase().compareTo(codeName.uppercase()) >= 0
                    }
                    currentCodeNameVersion == null -> false
                    else -> true
                }
            }
        }
    }

    // Codenames with a known ordering; any other codename is compared alphabetically.
    private val String.numeric: Int?
        get() = when (this) {
            "BAKLAVA" -> 0
            else -> null
        }

    /**
     * Each call is guarded because SdkExtensions exists only from R onward.
     */
    init {
        val sdkInt = Build.VERSION.SDK_INT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(30)
        }

        if (sdkInt >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(31)
        }

        if (sdkInt >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(33)
        }

        if (sdkInt >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(1000000)
        }
    }
}
