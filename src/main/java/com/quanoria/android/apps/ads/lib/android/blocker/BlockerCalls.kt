package com.quanoria.android.apps.ads.lib.android.blocker

import analytics.Analytics
import analytics.AnalyticsEvents
import analytics.AnalyticsLogger
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/** The extras FullscreenActivity reads: the fragment it shows and that fragment's arguments. */
object FragmentArgs {
    /**
     * These keys must match the ones FullscreenActivity reads. The fragment is stored as a Java
     * Class, not a KClass.
     */
    fun create(fragmentClass: KClass<out Fragment>, args: Bundle): Bundle =
        bundleOf("fragmentClass" to fragmentClass.java, "arguments" to args)
}

/** The screen-view category; the tracking library logs an event under its name alone. */
internal val AnalyticsEvents.ScreenView: String get() = "ScreenView"

/**
 * The event argument is dropped, and only metaData is passed to the tracking library.
 */
internal fun AnalyticsLogger.logEvent(event: String, metaData: String) = Analytics.trackingLib.logEvent(metaData)
