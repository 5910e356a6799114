package actions

import androidx.fragment.app.FragmentActivity
import paywall.showPaywall

/**
 * One-argument actions that share this class; kind selects which runs. Kind 24 is the ads
 * library's premium click: it opens the paywall over the given activity.
 */
class PremiumClickAction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? = when (kind) {
        // p0 must be a FragmentActivity; anything else, null included, throws ClassCastException
        // here.
        24 -> showPaywall(p0 as FragmentActivity)
        else -> throw IllegalArgumentException("Unknown kind $kind")
    }
}
