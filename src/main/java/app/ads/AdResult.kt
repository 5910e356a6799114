/*
 * Outcome value for an ad that was shown, carrying its format and whether a reward was granted.
 */
package app.ads

import com.quanoria.android.apps.ads.lib.android.data.AdFormat

class AdResult(val adFormat: AdFormat, val hasReward: Boolean) : AdRequest2 {
    /**
     * Two results are equal only when both the format and the reward flag match, and hashCode
     * mixes the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdResult) return false

        if (adFormat != other.adFormat) return false
        if (hasReward != other.hasReward) return false

        return true
    }

    override fun hashCode(): Int {
        var result = adFormat.hashCode()
        result = 31 * result + hasReward.hashCode()
        return result
    }

    override fun toString(): String {
        // The text labels the value as Shown, not by its class name.
        return "Shown(adFormat=$adFormat, hasReward=$hasReward)"
    }
}
