package com.melralor.sensorsound.core.data.repository.device

import app.device.model.Device
import app.device.model.DevicePath
import com.melralor.sensorsound.core.common.result.ApiResult
import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.NotLoggedIn
import com.melralor.sensorsound.core.common.result.PremiumError
import com.melralor.sensorsound.core.common.result.Success
import com.melralor.sensorsound.core.data.network.CallExecutor
import devicedata.DeviceDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeviceRepository(
	private val session: DeviceDataSource
) {

	suspend fun getApiDevice(): ApiResult<Device> = withContext(Dispatchers.IO) {
		// Same gate order as the alerts calls. A logged-out session fails before premium is
		// checked.
		if (!session.isLoggedIn()) return@withContext Failure(NotLoggedIn)
		if (!session.isPremium()) return@withContext Failure(PremiumError)
		// The get call always passes true, so every fetch uses the same flag.
		CallExecutor.execute(session.api.get(true)) { it.first() }
	}

	suspend fun modifyApiDevice(device: Device): ApiResult<Device> = withContext(Dispatchers.IO) {
		if (!session.isLoggedIn()) return@withContext Failure(NotLoggedIn)
		if (!session.isPremium()) return@withContext Failure(PremiumError)
		println("=============== modify api device $device")


		// uniqueId is sent as its string form.
		CallExecutor.execute(
			session.api.modify(
				DevicePath(
					token = device.token,
					name = device.name,
					sendNotifications = device.sendNotifications,
					uniqueId = device.uniqueId.toString()
				)
			)
		) { it }
	}

	/**
	 * Sends the stored push-messaging token and this system's version with the device record when
	 * the token still needs synchronization, then clears that flag on success.
	 */
	suspend fun synchronize(systemVersion: Int) {
		val preferences = session.authenticator.deviceStore
		if (!session.isLoggedIn() || !preferences.isFirebaseMessagingTokenSynchronizationRequired())
			return
		// On any failure the flag stays set and a later call retries.
		val response = getApiDevice()
		if (response !is Success)
			return
		val editedDevice = response.value.copy(
			token = preferences.getFirebaseMessagingToken() ?: "",
			systemVersion = systemVersion.toString()
		)
		if (modifyApiDevice(editedDevice) is Success)
			preferences.setFirebaseMessagingTokenRequiresSync(false)
	}
}
