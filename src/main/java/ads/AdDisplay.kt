package ads

import actions.AdResultAction
import com.quanoria.android.apps.ads.lib.android.main.AdvertViewerImpl2

/**
 * Shows an interstitial if its rules allow one, then runs the action.
 */
object AdDisplay {
    fun show(viewer: AdvertViewerImpl2, action: () -> Unit) {
        // The action runs whatever the outcome, shown or not.
        viewer.interstitialController.showAd(null, null, AdResultAction(1, action))
    }
}
