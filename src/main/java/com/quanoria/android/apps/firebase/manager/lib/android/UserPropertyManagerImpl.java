/*
 * Keeps user property values in a preferences data store under keys prefixed "UPM_" and schedules
 * background work for them. The constructor needs the shared lifecycle manager instance to open
 * the store, then takes the logged property set and reads two key sets from the store snapshot.
 * onSetting writes a changed value, adds the key to keysCache and runs a UserPropertyTask inside
 * the same edit. It then calls scheduleInvalidateIfNeeded, which launches a new coroutine only
 * when no earlier one is still active. getNaughtyKeys compares storedKeys with the pending and
 * logged sets.
 */
package com.quanoria.android.apps.firebase.manager.lib.android;

import androidx.datastore.preferences.core.Preferences;
import androidx.lifecycle.LifecycleOwnerKt;

import collections.CollectionHelpers;

import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl;
import com.google.firebase.ktx.Firebase;

import datastore.DataStoreProvider;

import java.util.LinkedHashSet;
import java.util.Set;

import keys.KeyFactory;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import w4.SharedDataStore;

public final class UserPropertyManagerImpl {
    /**
     * Holds the last coroutine launched by scheduleInvalidateIfNeeded; it is null until the first
     * launch.
     */
    public Job invalidateJob;

    public final Preferences.Key<Set<String>> sendKeysStorage = new Preferences.Key<>("sendKeys");

    public final Preferences.Key<Set<String>> storedKeysStorage = new Preferences.Key<>("storedKeys");

    public final String keyPrefix;

    public final SharedDataStore preferences;

    public final LinkedHashSet<String> pendingKeys;

    public Set<String> sentKeys;

    public Set<String> storedKeys;

    public final Set<String> keysCache;

    public UserPropertyManagerImpl() {
        this.keyPrefix = "UPM_";
        LifecycleManagerImpl instance = LifecycleManagerImpl.instance;
        // Construction fails with IllegalArgumentException if the lifecycle manager instance has
        // not been set.
        if (instance == null) throw new IllegalArgumentException("Required value was null.");

        this.preferences = DataStoreProvider.getDataStore(instance.getLocalizedContext(), "firebase-manager-lib-android");
        this.pendingKeys = new LinkedHashSet<>();
        this.sentKeys = FirebaseExtensionsKt.getLoggedUserProperties();

        // The set stored under "sendKeys" becomes storedKeys, and the set under "storedKeys" seeds
        // keysCache; a missing entry gives an empty set.
        Set storedKeys = (Set) this.preferences.getSnapshot().get(this.sendKeysStorage);
        this.storedKeys = (storedKeys != null) ? storedKeys : EmptySet.INSTANCE;

        Set cache = (Set) this.preferences.getSnapshot().get(this.storedKeysStorage);
        // Copied into a mutable set because onSetting adds to it.
        keysCache = CollectionHelpers.toMutableSet((Iterable) ((cache != null) ? cache : EmptySet.INSTANCE));
    }

    /**
     * Keys stored before that are neither pending nor logged any more; their stored values are
     * cleared.
     */
    public final Set<String> getNaughtyKeys() {
        // Example: stored {a, b, c}, pending {b} and sent {c} leave {a}. Working on a copy leaves
        // storedKeys itself unchanged.
        Set<String> keys = new LinkedHashSet<>(storedKeys);
        keys.removeAll(pendingKeys);
        keys.removeAll(sentKeys);
        return keys;
    }

    public final Preferences.Key<String> getStorage(String key) {
        // The key name is the prefix plus the property name, so "plan" becomes "UPM_plan".
        return KeyFactory.createKey(keyPrefix + key);
    }

    /**
     * Stores a changed value under its "UPM_" key and schedules sending the properties.
     */
    public final void onSetting(String key, String value) {
        Preferences.Key<String> storage = getStorage(key);
        // If the stored value already equals the new one, the write and the scheduling are both
        // skipped. A null value throws NullPointerException here.
        if (value.equals(preferences.snapshot().get(storage))) {
            return;
        }
        keysCache.add(key);
        // The value write and the task share one edit, and the task gets a copy of keysCache taken
        // at this moment.
        preferences.edit(editor -> {
            editor.set(storage, value);
            new UserPropertyTask(this, CollectionsKt.toSet(keysCache), 0).invoke(editor);
            return Unit.INSTANCE;
        });
        scheduleInvalidateIfNeeded();
    }

    public final void scheduleInvalidateIfNeeded() {
        // Nothing is scheduled while no analytics instance is available.
        if (FirebaseExtensionsKt.getAnalytics(Firebase.INSTANCE) == null) {
            return;
        }

        Job currentJob = invalidateJob;
        // A new coroutine starts only when none exists or the previous one has finished or been
        // cancelled, so calls made while one is running start nothing new.
        if (currentJob == null || !currentJob.isActive()) {
            LifecycleManagerImpl instance = LifecycleManagerImpl.instance;
            if (instance == null) throw new IllegalArgumentException("Required value was null.");

            // Launched on the process lifecycle scope, so the coroutine is tied to the process
            // lifecycle rather than to any single screen.
            invalidateJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(instance.processLifecycle), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UserPropertyManagerImpl$scheduleInvalidateIfNeeded$1(this, null));
        }
    }
}
