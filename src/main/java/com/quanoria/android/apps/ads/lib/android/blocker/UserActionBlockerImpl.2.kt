/*
 * Decides from the ad config, consent state and the per-format results in fillResults whether the
 * user should be blocked, then shows or removes a BlockUserFragment to match. updateBlock compares
 * the wanted state with whether the fragment is on screen. When a block is wanted, it schedules
 * blockScreen with a five-second delay, and the job checks both conditions again before adding the
 * fragment. When a block is no longer wanted, it finishes every activity from the first one that
 * hosts the fragment. blockJob holds the one pending delayed block and is cancelled whenever the
 * screen already matches.
 */
package com.quanoria.android.apps.ads.lib.android.blocker

import com.quanoria.android.apps.ads.lib.android.helpers.isAdsAllowed
import com.quanoria.android.apps.ads.lib.android.helpers.isUserBlockingEnabled
import com.quanoria.android.apps.ads.lib.android.helpers.canRequestAds2
import com.quanoria.android.apps.ads.lib.android.helpers.getConsentInformation2
import androidx.lifecycle.lifecycleScope
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.ads.lib.android.tracking.ConsentTracker
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import com.google.android.ump.ConsentInformation
import h4.AdFailure
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import x4.Analytics
import x4.AnalyticsEvents
import x4.event

class UserActionBlockerImpl : AdBlocker {
    private var blockJob: Job? = null
    /**
     * Holds one entry per AdFormat. Its keys count as answered formats, and an entry whose
     * adResult is not an AdFailure counts as a successful load.
     */
    internal val fillResults = mutableMapOf<AdFormat, BlockedEntry>()

    /**
     * True when any tracked activity holds a BlockUserFragment. It throws if LifecycleManagerImpl
     * has no instance.
     */
    private fun isBlockFragmentShown(): Boolean {
        return requireNotNull(LifecycleManagerImpl.instance).lifecycleActivities.flatMap { activity ->
            activity.supportFragmentManager.fragments.map {
                it::class
            }
        }.toSet().contains(BlockUserFragment::class)
    }

    fun isBlockingNeeded(): Boolean {
        // All four checks must pass: ads allowed, blocking enabled, ads may be requested, and
        // consent status OBTAINED. Otherwise the method falls through to false.
        if (AdvertHelper.requireConfig().isAdsAllowed() && AdvertHelper.requireConfig().config.isUserBlockingEnabled && ConsentTracker.trackingHelper.canRequestAds2() && ConsentTracker.trackingHelper.getConsentInformation2().consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
            val numberOfLoadedAds = fillResults.keys.size
            val numberOfAdsEnabled = AdvertHelper.requireConfig().requestedAdsFormats().size
            // Waits until there are at least as many entries as requested formats; for example, 2
            // entries against 3 requested formats returns false.
            if (numberOfLoadedAds >= numberOfAdsEnabled) {
                val thereIsAnyLoadedAd =
                    AdvertHelper.requireConfig().requestedAdsFormats().filter { format ->
                        fillResults[format]?.let { it.adResult as? AdFailure == null } ?: false
                    }.toSet().isNotEmpty()
                if (thereIsAnyLoadedAd) return false
                val tracking = ConsentTracker.trackingHelper
                // An empty consent list gives nothing to judge, so the method does not block.
                if (tracking.readPurposeConsents().isEmpty()) return false
                val allowed: List<Boolean> = tracking.readPurposeConsents()
                // Block only when some consent is missing and an ad failed with a no-fill error
                return allowed.any { !it } && AdFormat.entries.filter { format ->
                    val adError = (fillResults[format]?.adResult as? AdFailure)?.adError
                    adError != null && (adError.code == 3 || adError.code == 9) &&
                        adError.message.lowercase(Locale.ROOT).contains("fill")
                }.toSet().isNotEmpty()
            }
        }

        return false
    }

    fun updateBlock() {
        val shouldBeBlocking = isBlockingNeeded()
        val isBlocking = isBlockFragmentShown()

        // When the wanted and shown states agree, the only work left is dropping a pending job.
        if (shouldBeBlocking != isBlocking) {
            if (isBlockingNeeded()) {
                // Keeps at most one pending block, so a running delayed job is not restarted.
                if (blockJob == null || blockJob?.isActive == false) {
                    val duration = 5.seconds
                    logW("Screen will be blocked in $duration")
                    blockJob = blockScreen(duration)
                }

            } else {
                Analytics.event(AnalyticsEvents.Ads, "NoFillUserUnblocked")
                requireNotNull(LifecycleManagerImpl.instance).lifecycleActivities.apply {
                    val index = indexOfFirst { activity ->
                        activity.supportFragmentManager.fragments.map {
                            it::class
                        }.contains(BlockUserFragment::class)
                    }
                    // Finishes the activity that hosts the fragment and every activity after it;
                    // for example, index 1 of 3 finishes the last two.
                    if (index >= 0) {
                        requireNotNull(LifecycleManagerImpl.instance).lifecycleActivities.drop(index).forEach {
                            it.finish()
                        }
                    }
                }
            }
        } else {
            blockJob?.cancel()
            blockJob = null
        }
    }

    // Shows the blocking screen once the given delay has passed
    private fun blockScreen(duration: Duration): Job {
        return requireNotNull(LifecycleManagerImpl.instance).processLifecycle.lifecycleScope.launch {
            delay(duration)
            // Checked again after the delay because fill results or fragments may have changed.
            // The fragment goes onto the content view of the last tracked activity, and nothing
            // happens if there is none.
            if (isBlockingNeeded() && !isBlockFragmentShown()) {
                requireNotNull(LifecycleManagerImpl.instance).lifecycleActivities.lastOrNull()
                    ?.supportFragmentManager
                    ?.beginTransaction()
                    ?.add(android.R.id.content, BlockUserFragment())
                    ?.commit()
            }
        }
    }


}
