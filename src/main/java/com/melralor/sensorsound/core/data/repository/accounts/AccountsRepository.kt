/*
 * Wraps device registration and group-membership calls to the session's API. Every method first
 * checks the session and returns Failure(NotLoggedIn) before any network call if no one is logged
 * in, and all network work runs on the IO dispatcher. registerDevice is the only method that
 * writes preferences: it generates a device id if none is stored and saves the returned trainer
 * token, which later calls use to skip registration.
 */
package com.melralor.sensorsound.core.data.repository.accounts

import com.melralor.sensorsound.core.data.network.CallExecutor

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import models.DeviceRegistration

import com.melralor.sensorsound.core.common.result.Failure
import results.NotLoggedIn
import results.Result2
import com.melralor.sensorsound.core.common.result.Success

import session.SessionManager

import app.preferences2.DeviceStore

class AccountsRepository(
    val sessionManager: SessionManager,
    val deviceStore: DeviceStore,
) {

    /**
     * On success the result carries the same deviceId that was passed in, not data from the
     * response.
     */
    suspend fun addDeviceToMyGroup(deviceId: UUID): Result2 = withContext(Dispatchers.IO) {
        if (!sessionManager.isLoggedIn())
            return@withContext Failure(NotLoggedIn)

        CallExecutor.r(sessionManager.api.addDeviceToGroup(deviceId)) { deviceId }
    }

    suspend fun registerDevice() {
        println("=========== register device")
        // A random UUID is written only when no id is stored, so repeated calls keep the first
        // generated id.
        if (deviceStore.deviceId() == null) {
            deviceStore.prefs.edit().putString("device_id_new_2", UUID.randomUUID().toString()).apply()
        }
        // A stored token means registration already succeeded, so the method returns before any
        // login check or network call.
        if (deviceStore.token() != null) {
            return
        }
        val apiData = withContext(Dispatchers.IO) {
            val deviceId = deviceStore.deviceId()!!

            if (!sessionManager.isLoggedIn())
                return@withContext Failure(NotLoggedIn)

            CallExecutor.r(sessionManager.api.registerDevice(deviceId)) { it }
        }
        // On success, data is cast to DeviceRegistration and its trainer_token is saved. On
        // failure the error is only printed and no token is saved, so the next call tries to
        // register again.
        when (apiData) {
            is Success -> deviceStore.prefs.edit()
                .putString("current_logged_in_trainer_token", (apiData.data as DeviceRegistration).trainer_token)
                .apply()
            is Failure -> println("=========== register device fail ${apiData.error}")
        }
    }

    suspend fun removeDeviceFromMyGroup(deviceId: UUID): Result2 = withContext(Dispatchers.IO) {
        if (!sessionManager.isLoggedIn())
            return@withContext Failure(NotLoggedIn)

        CallExecutor.r(sessionManager.api.removeDeviceFromGroup(deviceId)) { deviceId }
    }
}
