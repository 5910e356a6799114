// Stand-in for Firebase Remote Config (not served): in-memory values; no server exists, so a fetch brings nothing new.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val fetched = LinkedHashMap<String, String>()
    private val active = LinkedHashMap<String, String>()

    /** The active values, by key. */
    val all: Map<String, FirebaseRemoteConfigValue>
        get() = synchronized(this) { active.mapValues { FirebaseRemoteConfigValue(it.value) } }

    /** Activates the last fetched values; answers whether the active values changed. */
    fun fetchAndActivate(): Task<Boolean> = synchronized(this) {
        // fetched stays empty, so this stub always answers false.
        val changed = fetched != active
        active.clear()
        active.putAll(fetched)
        Tasks.forResult(changed)
    }

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}
