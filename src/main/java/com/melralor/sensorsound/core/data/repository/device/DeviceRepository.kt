/*
 * Reads and updates the device record on the remote API on the IO dispatcher. It uses the same
 * login-then-premium checks, which return a Failure without sending a request. Reading keeps only
 * the first Shift returned. Modifying copies the Shift's fields into a DevicePath and returns the
 * reply unchanged.
 */
package com.melralor.sensorsound.core.data.repository.device

import com.melralor.sensorsound.core.data.network.CallExecutor
import devicemodel.Shift
import deviceremote.DeviceSession
import app.device.model.DevicePath
import errors.SessionError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.melralor.sensorsound.core.common.result.Failure
import result.PremiumError
import com.melralor.sensorsound.core.common.result.ApiResult

class DeviceRepository(
	private val session: DeviceSession
) {

	suspend fun getApiDevice(): ApiResult<Shift> = withContext(Dispatchers.IO) {
		if (!session.isLoggedIn()) return@withContext Failure(SessionError.NOT_LOGGED_IN)
		if (!session.isPremium()) return@withContext Failure(PremiumError)
		// first() throws NoSuchElementException when the returned list is empty.
		CallExecutor.r(session.api.get(true)) { it.first() }
	}

	suspend fun modifyApiDevice(device: Shift): ApiResult<Shift> = withContext(Dispatchers.IO) {
		if (!session.isLoggedIn()) return@withContext Failure(SessionError.NOT_LOGGED_IN)
		if (!session.isPremium()) return@withContext Failure(PremiumError)
		println("=============== modify api device $device")


		// uniqueId is sent in its string form, and the identity mapper passes the reply through as
		// it is.
		CallExecutor.r(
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

}
