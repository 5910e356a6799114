/*
 * Does one-time session setup when the first activity is created. If the previous run crashed, it
 * saves the current time. It then restores the stored user id, or creates a new UUID and saves it,
 * and gives that id to Crashlytics and Analytics. With a stored id, it loads the sent property
 * keys and may schedule invalidation; without one, it resets analytics data and clears the user
 * property state. It ends by reloading remote config values and notifies listeners only when they
 * differ.
 */
package com.quanoria.android.apps.firebase.manager.lib.android

import actions.RemoveLastInvalidateTime
import androidx.fragment.app.FragmentActivity
import com.quanoria.android.apps.lifecycle.manager.lib.android.FragmentCallback
import com.google.firebase.ktx.Firebase
import edits.PreferenceEdit
import logging.HaloLogger
import java.time.Clock
import java.util.UUID
import kotlinx.datetime.toKotlinInstant

internal class SessionStarter(val manager: FirebaseManagerImpl) : FragmentCallback {
    override fun onActivityCreate(fragment: FragmentActivity) {
        // The isReady flag limits this body to one run per manager, whatever the number of
        // activity creations.
        if (!manager.isReady) {
            manager.isReady = true
            val crashed = manager.hasCrashedOnPreviousExecution()
            if (crashed) {
                // The current UTC time is converted to a kotlinx Instant to store with the crash
                // edit.
                val now = Clock.systemUTC().instant().toKotlinInstant()
                manager.prefs.edit(PreferenceEdit(7, manager, now))
            }
            val storedUserId = manager.prefs.snapshot()[manager.firebaseIdKey]
            val userPropertyManager = manager.remoteConfigState
            if (storedUserId != null) {
                userPropertyManager.sentKeys = getLoggedUserProperties()
                userPropertyManager.scheduleInvalidateIfNeeded()
            } else {
                // No stored user id: reset analytics data and the stored user property state
                requireNotNull(Firebase.getAnalytics()).resetAnalyticsData()
                with(userPropertyManager){
                    preferences.edit(RemoveLastInvalidateTime(this, 18))
                    preferences.edit(
                        UserPropertyTask(
                            this,
                            emptySet(),
                            0
                        )
                    )
                    // The in-memory cache is cleared along with the persisted edits, so no cached
                    // values are left after the reset.
                    keysCache.clear()
                    preferences.edit(
                        UserPropertyTask(
                            this,
                            emptySet(),
                            1
                        )
                    )
                    // Keeps the in-memory stored set equal to the persisted empty set, so the next
                    // invalidation treats every key as new.
                    storedKeys = emptySet()
                }
            }
            // A random UUID is generated and saved only when none is stored, so later starts reuse
            // the same id.
            val userId = storedUserId ?: UUID.randomUUID().toString().also {
                manager.prefs.edit(PreferenceEdit(8, manager, it))
            }
            HaloLogger.instance.debug("halo_firebase_lib", "Settings user id to $userId")
            requireNotNull(Firebase.getCrashlytics()).setUserId(userId)
            requireNotNull(Firebase.getAnalytics()).setUserId(userId)
            // The old values are kept so that listeners are notified only when the reloaded values
            // are not equal.
            val remoteValues = manager.remoteConfigValues
            manager.remoteConfigValues = FirebaseManagerImpl.getRemoteConfigValues()
            HaloLogger.instance.info(
                "halo_firebase_lib", "Starting app with remote config ${manager.remoteConfigValues}"
            )
            if (remoteValues != manager.remoteConfigValues) {
                manager.notifyRemoteConfigListeners()
            }
        }
    }
}
