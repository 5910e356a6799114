/*
 * AndroidX Startup initializer that builds the single AppHost from the application context and
 * publishes it as AppHost.instance, which other code reads to get its context.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android

import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.Initializer
import app.logging2.HaloLogger

internal class LifecycleInitializer : Initializer<AppHost> {
    override fun create(context: Context): AppHost {
        HaloLogger.instance.debug("halo_lifecycle_lib", "LifecycleManager auto initialized")

        // A second create call fails with IllegalArgumentException and leaves the existing host in
        // place.
        require(AppHost.instance == null) { "already initialized" }

        return AppHost(context.applicationContext as Application).also {
            AppHost.instance = it
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // ProcessLifecycleOwner is set up first: the app start follows its onStart.
        return listOf(ProcessLifecycleInitializer::class.java)
    }
}
