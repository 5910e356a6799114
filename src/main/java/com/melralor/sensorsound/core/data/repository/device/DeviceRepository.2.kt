package com.melralor.sensorsound.core.data.repository.device

import auth.Authenticator
import results.Failure
import results.ApiResult
import results.Success
import models.Shift
import sessions.Session
import storage.DeviceStore
import tokens.TokenProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [DeviceRepository] keeps this device's Firebase Messaging token in sync with the API.
 */
public class DeviceRepository(
    private val session: Session,
    private val tokenProvider: TokenProvider,
    private val preferences: DeviceStore,
    private val firebaseMessaging: Authenticator
) {

    /**
     * Runs on the IO dispatcher and looks the device up by the external value of the token
     * provider's shift.
     */
    public suspend fun getApiDevice(): ApiResult<Shift> =
        withContext(Dispatchers.IO) {
            session.api.getByDeviceId(tokenProvider.getShift().external)
        }

    public suspend fun modifyApiDevice(
        device: Shift
    ): ApiResult<Shift> =
        withContext(Dispatchers.IO) {
            session.api.modify(device)
        }

    /**
     * Sends the stored Firebase Messaging token to the API when a user is signed in and the
     * token still needs synchronization, then clears that flag on success.
     */
    public suspend fun synchronize(uniqueId: Int) {
        // Returns without any network call when no user is signed in or the stored token needs no
        // sync, so the sync flag stays as it is.
        if (firebaseMessaging.account.user() == null || !preferences.isFirebaseMessagingTokenSynchronizationRequired())
            return

        val device = tokenProvider.getShift()

        // The current server record is fetched first so that priv and note are copied into the
        // update; on any non-success result the flag stays set and a later call retries.
        val response = getApiDevice()
        if (response !is Success)
            return

        // The id is always -1 here; the device is identified by external, taken from the token
        // provider's shift. A missing stored token is sent as an empty string.
        val editedDevice = Shift(
            id = -1,
            firebaseToken = preferences.getFirebaseMessagingToken() ?: "",
            external = device.external,
            priv = response.value.priv,
            value = uniqueId.toString(),
            note = response.value.note
        )
        // Only a successful modify clears the flag; a failure leaves it set so the token is sent
        // again on the next synchronize.
        when (modifyApiDevice(editedDevice)) {
            is Failure -> {}
            is Success -> preferences.setTokenSyncRequired(false)
        }
    }
}
