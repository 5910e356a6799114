package com.quanoria.android.apps.ads.lib.android.util

/**
 * The FragmentActivity this context belongs to, or null.
 */
internal fun android.content.Context.findFragmentActivity(): androidx.fragment.app.FragmentActivity? = findFragmentActivity(this)

/**
 * Sets the ads SDK up, with the context and scope given by name.
 */
internal suspend fun initializeMobileAds(
    context: android.content.Context,
    scope: androidx.lifecycle.LifecycleCoroutineScope,
): com.google.android.gms.ads.initialization.InitializationStatus = context.initializeMobileAds(scope)
