/*
 * Base for a loaded full-screen ad that can be shown once. show first checks that no other ad is
 * on screen, that the activity is started, that this ad is not expired and that ads are enabled.
 * It then marks the ad used, registers it as AdvertHelper.currentAd and suspends until the
 * FullScreenCallback passed to present reports dismissal or failure. The result is the reward flag
 * set through AdCallbackAction.
 */
package com.quanoria.android.apps.ads.lib.android.base

import com.quanoria.android.apps.ads.lib.android.helpers.shouldShowAds
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper
import com.quanoria.android.apps.ads.lib.android.util.loadedAdapterName
import com.google.android.gms.ads.ResponseInfo
import java.lang.ref.WeakReference
import kotlinx.datetime.Clock
import kotlin.jvm.internal.Ref
import kotlin.time.Duration
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class BaseAd {

    var used = false
    val loadDate = Clock.System.now()
    var showing = false
    var showingActivity: WeakReference<FragmentActivity>? = null

    suspend fun show(activity: FragmentActivity): Result<Boolean> = runCatching {
        AdvertHelper.currentAd?.get().also {
            // Another ad blocks this one only while it is flagged as showing and its activity is
            // still at least CREATED.
            if (it != null && it.showing && it.showingActivity?.get()?.lifecycle?.currentState?.isAtLeast(
                    Lifecycle.State.CREATED
                ) == true
            ) {
                error("Another ad is showing ${AdvertHelper.currentAd?.get()?.describe()}")
            }
        }
        require(activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) { "Activity has to be started" }
        require(!isExpired) { "Ad expired used=$used, loadDate=$loadDate, maxAge=${getMaxAge()})" }
        require(AdvertHelper.requireConfig().shouldShowAds()) { "shouldShowAds=false" }
        // Setting used before presenting makes isExpired true from here on, so a second show call
        // fails its expiry check.
        used = true
        showingActivity = WeakReference(activity)
        val rewarded = Ref.BooleanRef()
        showing = true
        AdvertHelper.currentAd = WeakReference(this@BaseAd)
        runCatching {
            suspendCancellableCoroutine<Unit> {
                present(activity, FullScreenCallback(it), AdCallbackAction(rewarded, 0))
            }
        }.also {
            // Runs on dismissal and on failure alike, clearing the current-ad slot and recording
            // lastAdTime before any error is rethrown.
            AdvertHelper.currentAd = null
            showing = false
            AdvertHelper.lastAdTime = Clock.System.now()
        }.getOrThrow()
        rewarded.element
    }


    abstract fun present(
        activity: FragmentActivity,
        fullScreenContentCallback: FullScreenCallback,
        callback: AdCallbackAction
    )


    abstract fun getFormat(): AdFormat

    abstract fun getResponseInfo2(): ResponseInfo

    abstract fun getMaxAge(): Duration

    val isExpired: Boolean
        get() = used || loadDate + getMaxAge() < Clock.System.now()


    fun describe(): String = buildString {
        append("(")
        append("AdFormat=${getFormat()}, ")
        append("AdNetwork=${loadedAdapterName(getResponseInfo2())}, ")
        append("Expired=${isExpired}, ")
        append("Used=${used}, ")
        append("LoadDate=${loadDate}, ")
        append("Showing=${showing}, ")
        append("ShowingActivity=${showingActivity?.get()}")
        append(")")
    }

}
