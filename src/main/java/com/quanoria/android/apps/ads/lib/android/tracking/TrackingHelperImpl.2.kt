/*
 * Drives the consent step of app start and keeps ad loading in step with the user's consent. On
 * activity creation, and when the start flow reaches this action, updateConsentInfo refreshes the
 * consent status and shows the form if required. handleFragment then records analytics user
 * properties and, if ads still cannot be requested, returns an AppStartFlow that runs
 * requestTracking. After a consent refresh, notifyListeners reports the state to analytics and
 * asks each registered AdvertViewerImpl2 to check preloading. consentUpdateJob is shared between
 * calls, so a new update first waits for one that is already running.
 */
package com.quanoria.android.apps.ads.lib.android.tracking

import datastore.create
import analytics.Analytics
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.quanoria.android.apps.ads.lib.android.main.AdvertViewerImpl2
import com.quanoria.android.apps.lifecycle.manager.lib.android.AppStartFlow
import com.quanoria.android.apps.lifecycle.manager.lib.android.AppStartSkipped
import com.quanoria.android.apps.lifecycle.manager.lib.android.FragmentCallback
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import com.quanoria.android.apps.lifecycle.manager.lib.android.SuspendFragmentAction
import com.google.android.ump.UserMessagingPlatform
import com.google.android.ump.ConsentInformation
import datastore.DataStoreProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import prefs.stringKey

internal class TrackingHelperImpl :
    AdTrackingDefaults,
    SuspendFragmentAction,
    FragmentCallback {
    /**
     * The ad coordinators to tell when consent changed, so they preload.
     */
    @JvmField
    val consentListeners = mutableSetOf<AdvertViewerImpl2>()

    /**
     * Non-null only while updateConsentInfo waits on the job it launched; later calls join it
     * before deciding anything.
     */
    private var consentUpdateJob: Job? = null
    /**
     * Throws IllegalArgumentException while LifecycleManagerImpl.instance is unset, so the manager
     * must exist before any member that uses it is touched.
     */
    private val lifecycleManager: LifecycleManagerImpl
        get() = requireNotNull(LifecycleManagerImpl.instance)
    /**
     * Looked up again on each access, using the lifecycle manager's context rather than an
     * activity.
     */
    val consentInformation: ConsentInformation
        get() = UserMessagingPlatform.getConsentInformation(lifecycleManager.localizedContext)
    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    /**
     * The coroutine runs in the activity's lifecycleScope, so it is cancelled if the activity is
     * destroyed.
     */
    override fun onActivityCreate(fragmentActivity: FragmentActivity) {
        if (canRequestAds) return
        fragmentActivity.lifecycleScope.launch {
            updateConsentInfo(fragmentActivity)
        }
    }

    override suspend fun handleFragment(fragmentActivity: FragmentActivity): Any {
        // The refresh runs before the check, so consent obtained during it skips the tracking
        // step.
        updateConsentInfo(fragmentActivity)
        saveConsentState()
        return when {
            !canRequestAds -> AppStartFlow { requestTracking(fragmentActivity) }
            else -> AppStartSkipped
        }
    }

    /**
     * Created during construction, which is why the lifecycle manager must already exist when this
     * class is instantiated.
     */
    private val preferences = DataStoreProvider.create(lifecycleManager.localizedContext, null)
    private val purposeConsentsKey = "IABTCF_PurposeConsents".stringKey

    fun readPurposeConsents(): List<Boolean> {
        val str = preferences.snapshot().get(purposeConsentsKey).orEmpty()
        // The stored string holds one character per purpose: "1011" gives [true, false, true,
        // true], and a missing value gives an empty list.
        return List(str.length) { str[it] == '1' }
    }

    fun saveConsentState() {
        with(Analytics.trackingLib) {
            setUserProperty(
                consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED,
                "IsConsentGiven",
            )
            setUserProperty(
                consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED,
                "IsPrivacyRequired",
            )
            // Indexes start at 0, so the first purpose is sent as IABTCF0.
            readPurposeConsents().forEachIndexed { index, value ->
                setUserProperty(value, "IABTCF$index")
            }
        }
    }

    fun notifyListeners() {
        saveConsentState()
        consentListeners.forEach {
            it.checkPreloadAd()
        }
    }

    suspend fun requestTracking(fragmentActivity: FragmentActivity): Result<Unit> =
        runCatching {
            requestConsentInfoUpdate(fragmentActivity).getOrThrow()
            // If showing the consent form fails, the privacy options form is tried instead, and
            // only a failure there aborts the block before listeners are notified.
            loadAndShowConsentForm(fragmentActivity).onFailure {
                showPrivacyOptionsForm(fragmentActivity).getOrThrow()
            }
            notifyListeners()
        }

    suspend fun showPrivacyOptions(fragmentActivity: FragmentActivity): Result<Unit> = showPrivacyOptionsForm(fragmentActivity)

    /**
     * Waits for a running consent update, then runs a new one unless ads can already be requested.
     */
    suspend fun updateConsentInfo(fragmentActivity: FragmentActivity) {
        // Waiting first means a second caller sees the outcome of the running update before
        // deciding whether to start another one.
        consentUpdateJob?.join()
        if (canRequestAds) return
        val task =
            fragmentActivity.lifecycleScope.launch {
                // Both Results are ignored, so listeners are notified even when the update or the
                // form fails.
                requestConsentInfoUpdate(fragmentActivity)
                loadAndShowConsentFormIfRequired(fragmentActivity)
                notifyListeners()
            }
        // Stored before joining, so callers that arrive in the meantime wait on this job.
        consentUpdateJob = task
        task.join()
        consentUpdateJob = null
    }
}
