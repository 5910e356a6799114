package ui.tabs

import app.util.AppUtils
import app.util.subscribeToFlow
import billing.Billing
import com.fenvinia.sensor.ui.screen.history.HistoryViewModel
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.ads.lib.android.main.AdvertViewerImpl2

// The tab listener calls the ad and premium helpers under these names; each leads to the member
// it stands for.

/** The ad manager that shows the interstitial. */
internal val AdvertHelper.advertViewer: AdvertViewerImpl2? get() = adManager

/** Runs [action] once the interstitial of [viewer] is done. */
internal fun AppUtils.showAd(viewer: AdvertViewerImpl2, action: () -> Unit) = viewer.subscribeToFlow(action)

/** The premium state: the billing controller. */
internal val HistoryViewModel.premiumState: Billing get() = requireNotNull(Billing.instance)

/** A subscriber sees every report without an ad first. */
internal val Billing.shouldUnlockAllReportsAndSkipAdIfPremium: Boolean get() = isSubscribed()
