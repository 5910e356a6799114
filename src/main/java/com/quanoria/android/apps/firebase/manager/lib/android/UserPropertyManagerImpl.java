package com.quanoria.android.apps.firebase.manager.lib.android;

import androidx.lifecycle.w_2;

import collections.CollectionHelpers;

import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl;
import com.google.firebase.ktx.Firebase;

import datastore.DataStoreProvider;

import java.util.LinkedHashSet;
import java.util.Set;

import keys.KeyFactory;

import kotlin.collections.EmptySet;

import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.m0_2;

import storage.PreferenceKey;
import storage.SharedDataStore;

/**
 * Keeps track of which user properties have been sent and stored, using persisted key sets, so the
 * same properties are not logged again.
 */
public final class UserPropertyManagerImpl {
    public m0_2 invalidateJob;

    /**
     * The key names are crossed: sentKeys-style data ("sendKeys") is read into storedKeys below,
     * and "storedKeys" is read into keysCache.
     */
    public final PreferenceKey sendKeysStorage = new PreferenceKey("sendKeys");

    public final PreferenceKey storedKeysStorage = new PreferenceKey("storedKeys");

    public final String keyPrefix;

    public final SharedDataStore preferences;

    public final LinkedHashSet pendingKeys;

    public Set sentKeys;

    public Set storedKeys;

    public final Set keysCache;

    public UserPropertyManagerImpl() {
        this.keyPrefix = "UPM_";
        LifecycleManagerImpl instance = LifecycleManagerImpl.instance;
        // The lifecycle manager must already be set up before this object is built, or
        // construction throws.
        if (instance == null) throw new IllegalArgumentException("Required value was null.");

        this.preferences = DataStoreProvider.getDataStore(instance.getLocalizedContext(), "firebase-manager-lib-android");
        this.pendingKeys = new LinkedHashSet<>();
        this.sentKeys = FirebaseExtensionsKt.getLoggedUserProperties();

        Set storedKeys = (Set) this.preferences.getSnapshot().get(this.sendKeysStorage);
        // A missing preference gives an empty set, not null.
        this.storedKeys = (storedKeys != null) ? storedKeys : EmptySet.INSTANCE;

        Set cache = (Set) this.preferences.getSnapshot().get(this.storedKeysStorage);
        // Copied into a mutable set so keys can be added without changing the datastore snapshot.
        keysCache = CollectionHelpers.toMutableSet((Iterable) ((cache != null) ? cache : EmptySet.INSTANCE));
    }

    public final PreferenceKey getStorage(String key) {
        // Every property key gets the "UPM_" prefix; for example "plan" is stored as "UPM_plan".
        return KeyFactory.createKey(keyPrefix + key);
    }

    public final void scheduleInvalidateIfNeeded() {
        // Without an analytics instance there is nothing to send, so no job is started.
        if (FirebaseExtensionsKt.getAnalytics(Firebase.INSTANCE) == null) {
            return;
        }

        e0_2 currentJob = invalidateJob;
        // At most one invalidation job runs at a time; a new one is started only when none exists
        // or the last one is no longer active.
        if (currentJob == null || !currentJob.c()) {
            LifecycleManagerImpl instance = LifecycleManagerImpl.instance;
            if (instance == null) throw new IllegalArgumentException("Required value was null.");

            // Scoped to the process lifecycle so the job outlives single screens.
            invalidateJob = kotlinx.coroutines.w_2.y(w_2.f(instance.processLifecycle), null, null, new UserPropertyManagerImpl$scheduleInvalidateIfNeeded$1(this, null), 3);
        }
    }
}
