package com.melralor.sensorsound.core.data.repository.accounts

import accountdata.SessionManager

import app.preferences2.DeviceStore

import com.melralor.sensorsound.core.common.result.ApiResult
import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.NotLoggedIn
import com.melralor.sensorsound.core.common.result.Success
import com.melralor.sensorsound.core.data.network.CallExecutor

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext


class AccountsRepository(
    val sessionManager: SessionManager,
    val deviceStore: DeviceStore,
) {

    /**
     * Fails with NotLoggedIn before any network call; on success the result carries the given
     * device id.
     */
    suspend fun addDeviceToMyGroup(deviceId: UUID): ApiResult<UUID> = withContext(Dispatchers.IO) {
        if (!sessionManager.isLoggedIn())
            return@withContext Failure(NotLoggedIn)

        CallExecutor.execute(sessionManager.api.addDeviceToGroup(deviceId)) { deviceId }
    }

    suspend fun registerDevice() {
        println("=========== register device ${deviceStore.deviceId} ${deviceStore.trainerToken}")
        if (deviceStore.deviceId == null) {
            // A new random id is stored only when none exists, so the id stays stable across later
            // calls.
            deviceStore.prefs.edit().putString("device_id_new_2", UUID.randomUUID().toString()).apply()
        }
        // A stored token means the device is already registered, so no network call is made.
        if (deviceStore.trainerToken != null) {
            return
        }
        val apiData = withContext(Dispatchers.IO) {
            // Non-null here because an id was written above when missing.
            val deviceId = deviceStore.deviceId!!

            if (!sessionManager.isLoggedIn())
                return@withContext Failure(NotLoggedIn)

            CallExecutor.execute(sessionManager.api.registerDevice(deviceId)) { it }
        }
        when (apiData) {
            is Success -> deviceStore.prefs.edit()
                .putString("current_logged_in_trainer_token", apiData.data.trainer_token)
                .apply()
            is Failure -> println("=========== register device fail ${apiData.error}")
        }
    }

    suspend fun removeDeviceFromMyGroup(deviceId: UUID): ApiResult<UUID> = withContext(Dispatchers.IO) {
        if (!sessionManager.isLoggedIn())
            return@withContext Failure(NotLoggedIn)

        CallExecutor.execute(sessionManager.api.removeDeviceFromGroup(deviceId)) { deviceId }
    }
}
