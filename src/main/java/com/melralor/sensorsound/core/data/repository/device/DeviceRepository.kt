package com.melralor.sensorsound.core.data.repository.device

import androidx.camera.camera2.internal.compat.o_2
import com.quanoria.android.apps.ads.lib.android.rewarded.b_2
import devicemodel.Shift
import deviceremote.DeviceSession
import app.device.model.DevicePath
import errors.SessionError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Failure
import result.PremiumError
import result.Result2

class DeviceRepository(
	private val session: DeviceSession
) {

	suspend fun getApiDevice(): Result2 = withContext(Dispatchers.IO) {
		// Same gate order as the alerts calls. A logged-out session fails before premium is
		// checked.
		if (!session.isLoggedIn()) return@withContext Failure(SessionError.NOT_LOGGED_IN)
		if (!session.isPremium()) return@withContext Failure(PremiumError)
		// The get call always passes true, so every fetch uses the same flag.
		o_2.r(session.deviceApi.get(true), b_2(6))
	}

	suspend fun modifyApiDevice(device: Shift): Result2 = withContext(Dispatchers.IO) {
		if (!session.isLoggedIn()) return@withContext Failure(SessionError.NOT_LOGGED_IN)
		if (!session.isPremium()) return@withContext Failure(PremiumError)
		println("=============== modify api device $device")


		// uniqueId is sent as its string form in the mdid field, and sendNotifications goes out as
		// sendAlerts.
		o_2.r(
			session.deviceApi.modify(
				DevicePath(
					token = device.token,
					deviceName = device.name,
					sendAlerts = device.sendNotifications,
					mdid = device.uniqueId.toString()
				)
			),
			b_2(7)
		)
	}

}
