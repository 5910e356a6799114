/*
 * Helpers shared by the Firebase manager code: a permission check, parsing of a comma-separated
 * property-name list stored in AnalyticsEvents, Analytics and Crashlytics accessors that return
 * null when there is no current activity, logging under one tag, stream volume as a percentage,
 * and an HTTP reachability check returned as a Result.
 */
package com.quanoria.android.apps.firebase.manager.lib.android

import androidx.core.content.ContextCompat
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.net.HttpURLConnection
import java.net.URL
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracking.AnalyticsEvents

/**
 * An empty vararg returns true; otherwise it returns false at the first permission that is not
 * granted.
 */
internal fun Context.hasPermissions(vararg permissions: String): Boolean {
    for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}

internal fun getLoggedUserProperties(): Set<String> {
    // A missing value gives an empty set; for example " a, b,,a" gives {"a", "b"} because blanks
    // are dropped and duplicates merge.
    return (AnalyticsEvents["loggedUserProperties"] as String?)?.split(",")?.map { it.trim() }
        ?.filter { it.isNotEmpty() }?.toSet() ?: emptySet()
}

fun Firebase.getAnalytics(): FirebaseAnalytics? {
    // Throws IllegalArgumentException if LifecycleManagerImpl.instance is null, and returns null
    // while there is no current activity.
    return requireNotNull(LifecycleManagerImpl.instance).currentActivity?.let {
        Firebase.analytics
    }
}

internal fun Firebase.getCrashlytics(): FirebaseCrashlytics? {
    return requireNotNull(LifecycleManagerImpl.instance).currentActivity?.let {
        Firebase.crashlytics
    }
}

internal fun String.logLog() = logging.HaloLogger.instance.info("halo_firebase_lib", this)

internal fun String.logDbg() = logging.HaloLogger.instance.debug("halo_firebase_lib", this)

internal fun Throwable.log() = logging.HaloLogger.instance.error("halo_firebase_lib", stackTraceToString())

internal fun AudioManager.getVolumePercent(stream: Int): String {
    val min: Double =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) getStreamMinVolume(stream).toDouble() else 0.0
    val max = getStreamMaxVolume(stream).toDouble()
    val current = getStreamVolume(stream).toDouble()
    // The percentage is truncated, so min 0, max 15 and current 7 give 46.67, which becomes "46%".
    return ((((current - min) / (max - min)) * 100).toInt().toString() + "%")
}

/**
 * Moves the blocking connection onto the IO dispatcher so it can be awaited from any coroutine.
 */
suspend fun URL.ping(timeout: Duration) = withContext(Dispatchers.IO) {
    pingBlocking(timeout)
}

fun URL.pingBlocking(timeout: Duration): Result<Unit> {
    return runCatching {
        val conn = openConnection() as HttpURLConnection
        conn.setRequestProperty("User-Agent", "Test")
        conn.setRequestProperty("Connection", "close")
        // The same whole-millisecond limit applies to both connecting and reading.
        conn.connectTimeout = timeout.inWholeMilliseconds.toInt()
        conn.readTimeout = timeout.inWholeMilliseconds.toInt()
        conn.connect()
        // Any non-2xx code, and any exception thrown while connecting, ends up as Result.failure
        // through runCatching.
        require(conn.responseCode in 200..299) { "Response code is ${conn.responseCode}" }
    }
}
