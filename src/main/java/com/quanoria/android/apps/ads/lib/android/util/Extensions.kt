package com.quanoria.android.apps.ads.lib.android.util

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.AdapterStatus.State.NOT_READY
import com.google.android.gms.ads.initialization.AdapterStatus.State.READY
import com.google.android.gms.ads.initialization.InitializationStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Normalizes an adapter class or package name to a simpler title.
 */
internal fun String.normalizeAdapterName(): String {
    // Only the last dot-separated segment is kept, so a fully qualified class name keeps just its
    // simple name, e.g. "x.y.FooMediationAdapter" becomes "Foo".
    return split(".").last()
        .replace("MediationAdapter", "")
        .replace("MobileAds", "AdMob")
        .replace("AdMobAdapter", "AdMob")
}

/**
 * Returns the [AdapterStatus] entries as one string, sorted and stylistically reformatted.
 */
internal fun InitializationStatus.describeAdapterStatuses(): String {
    val transformedStatusMap = adapterStatusMap.toList().map { (adapter, status) ->
        adapter.normalizeAdapterName() to status
    }
    // Ready adapters with zero latency come first, then other ready adapters, then the rest; ties
    // are broken by latency, then by the normalized name.
    val sortedStatusMap = transformedStatusMap.sortedWith(compareBy<Pair<String, AdapterStatus>>(
            {
                when {
                    it.second.initializationState == READY && it.second.latency == 0 -> 0
                    it.second.initializationState == READY -> 1
                    else -> 2
                }
            },
            { it.second.latency },
            { it.first }
    ))
    return sortedStatusMap.joinToString(", ") {
        when (it.second.initializationState) {
            // The pair itself is interpolated here, so the text shows the name together with the
            // status object's own string form.
            NOT_READY -> "❌ $it"
            else -> {
                when (it.second.latency) {
                    0 -> "✅ $it"
                    else -> "✅ $it, ${it.second.description} (${it.second.latency}ms)"
                }
            }
        }
    }
}

/**
 * Extracts the name of the loaded adapter from the [ResponseInfo] and returns it as a
 * [normalizeAdapterName] string.
 */
internal fun loadedAdapterName(responseInfo: ResponseInfo): String =
        responseInfo.loadedAdapterResponseInfo?.adapterClassName?.normalizeAdapterName().toString()

/**
 * @return a [FragmentActivity] found within the [Context], or null if none can be found.
 */
internal fun findFragmentActivity(context: Context): FragmentActivity? {
    // Activities are often wrapped, so base contexts are unwrapped recursively until a
    // FragmentActivity is found or the chain ends.
    return when (context) {
        is FragmentActivity -> context
        is ContextWrapper -> context.baseContext?.let { findFragmentActivity(it) }
        else -> null
    }
}

/**
 * Initialize the [MobileAds] component and start requesting ads.
 */
internal suspend fun Context.initializeMobileAds(coroutineScope: LifecycleCoroutineScope): InitializationStatus = suspendCancellableCoroutine { continuation ->
    coroutineScope.launch {
        // Initialization runs off the main thread; the coroutine only resumes once the callback
        // reports completion.
        withContext(Dispatchers.IO) {
            MobileAds.initialize(this@initializeMobileAds, InitializationCallback(coroutineScope, continuation))
        }
    }
}
