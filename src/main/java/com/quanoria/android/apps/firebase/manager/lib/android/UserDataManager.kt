/*
 * Keeps string user data in a named data store under "UDM_"-prefixed keys and turns chosen keys
 * into uploaded issue ids. Construction reads the context from AppHost.instance, so it only works
 * after that is set. On construction it also stores the previous app version code when it differs
 * from the installed one. generateIssueId reads the requested keys, formats them with the
 * exception, uploads the text and, on success, appends the "E" or "S" prefixed id to a
 * semicolon-joined list that getPreviousIssueIds reads back.
 */
package com.quanoria.android.apps.firebase.manager.lib.android

import android.content.Context
import android.hardware.SensorManager
import android.os.Build
import com.quanoria.android.apps.lifecycle.manager.lib.android.AppHost
import datastore.DataKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import prefkeys.stringKey
import datastore.DataStoreProvider

internal class UserDataManager {
    private val sensorListener = NoOpSensorListener()
    private val preferences = DataStoreProvider.getDataStore(getContext(), "firebase-manager-lib-android")
    private val keyPrefix = "UDM_"
    private val pendingCallbacks = arrayListOf<Any?>()
    private val pendingIssueIds = arrayListOf<Any?>()
    private val currentVersionCodeKey = stringKey("CurrentVersionCode")
    private val userDataKeysKey = DataKey<Set<String>>("userDataKeysKey")
    private val previousIssuesIdsKey = stringKey("previousIssuesIdsKey")
    /**
     * Loaded once from the stored set at construction; onSetting keeps it and the stored copy in
     * step.
     */
    val userDataKeys: MutableSet<String> =
        (preferences.snapshot().get(userDataKeysKey) ?: emptySet()).toMutableSet()

    init {
        // A missing or non-numeric stored code falls back to the installed one, so a first run
        // sees no change and records nothing.
        val oldCode = preferences.snapshot().get(currentVersionCodeKey)?.toLongOrNull() ?: run {
            val context = getContext()
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
        }

        // The current code is written before the comparison, so the next construction compares
        // against this version.
        preferences.edit {
            val context = getContext()
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val code = if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
            it[currentVersionCodeKey] = code.toString()
        }

        // Remember the version code that was stored before this version was installed
        val context = getContext()
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val newCode = if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
        if (oldCode != newCode) {
            val value = oldCode.toString()
            preferences.edit {
                it[stringKey(keyPrefix + "LastInstallVersionCode")] = value
            }
        }
    }


    /**
     * Keeps the value under the "UDM_" prefix, so it goes with the next report.
     */
    fun onSetting(key: String, value: String) {
        // Setting a key twice keeps one entry in the set and overwrites the stored value.
        userDataKeys += key
        preferences.edit {
            it[stringKey(keyPrefix + key)] = value
            it[userDataKeysKey] = userDataKeys.toSet()
        }
    }

    suspend fun generateIssueId(exception: Throwable?, keys: Set<String>): Result<String> {
        val data = getUserDataString(exception, keys)
        // Only one upload happens: let returns a non-null Result, so the elvis branch runs only
        // when no SensorManager exists.
        var result = getContext().getSystemService(SensorManager::class.java)?.let {
            it.unregisterListener(sensorListener)
            uploadData(data)
        } ?: uploadData(data)

        if (result.isSuccess) {
            // For example, an upload returning "42" with a non-null exception gives "E42". A
            // failed upload is returned unchanged and nothing is stored.
            result = Result.success(
                "${if (exception != null) "E" else "S"}${result.getOrThrow()}".also { newString ->
                    val previousIssues = getPreviousIssueIds().toMutableList().apply {
                        add(newString)
                    }
                    preferences.edit {
                        it[previousIssuesIdsKey] = previousIssues.joinToString(";")
                    }
                })
        }

        return result
    }

    fun getPreviousIssueIds(): ArrayList<String> {
        // When nothing is stored, the empty string splits to one blank entry, which the filter
        // drops, giving an empty list.
        return (preferences.snapshot().get(previousIssuesIdsKey) ?: "").split(";").filterTo(ArrayList()) { it.isNotBlank() }
    }

    private suspend fun getUserDataString(exception: Throwable?, keys: Set<String>): String {
        val keyValues = coroutineScope {
            // A key with no stored value is paired with null.
            keys.map { key -> key to preferences.snapshot().get(stringKey("$keyPrefix$key")) }
        }

        return withContext(Dispatchers.IO) {
            formatUserData(exception, keyValues)
        }
    }

    private suspend fun uploadData(data: String): Result<String> {
        // Any exception thrown by the upload becomes a failed Result and is not rethrown.
        return try {
            Result.success(withContext(Dispatchers.IO) {
                uploadRequest(data)
            })
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    private companion object {
        fun getContext(): Context = requireNotNull(AppHost.instance).context
    }
}
