/*
 * Aliases that let the devices screen reach alert settings, device models, stores, repositories
 * and its view model under other names, plus one synchronization routine. Several aliases share
 * one backing property, so writing AlertSettings.level also changes alertLevel, and time and
 * alertDuration both hold the same interval. synchronize is the only member with logic. It checks
 * the store, fetches the device record and sends a copy with the token and system version. It
 * changes the store flag only after the server accepts that copy.
 */
package com.fenvinia.sensor.ui.screen.devices

import app.preferences.DeviceAlert
import base.BaseAdapter
import billing.Billing
import app.preferences2.DeviceStore
import com.melralor.sensorsound.core.data.repository.device.DeviceRepository
import com.melralor.sensorsound.core.data.repository.device.OrganizationDeviceRepository
import com.melralor.sensorsound.core.domain.device.Device
import com.melralor.sensorsound.core.domain.device.DeviceSignal
import kotlinx.coroutines.CoroutineScope
import com.melralor.sensorsound.core.common.result.Success
import settings.AlertSettings
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import paywall.showPaywall
import app.device.model.Device as ApiDevice

// The devices screen's code calls these library and model members under their R8 or other names;
// each one below leads to the member it stands for.

// The alert rule: level and threshold are the alert level (dB), time and duration its interval (ms).
internal var AlertSettings.alertLevel: Int?
    get() = threshold
    set(value) { threshold = value }
/**
 * level and alertLevel read and write the same threshold.
 */
internal var AlertSettings.level: Int?
    get() = threshold
    set(value) { threshold = value }
/**
 * alertDuration and time both read and write interval.
 */
internal var AlertSettings.alertDuration: Long?
    get() = interval
    set(value) { interval = value }
internal var AlertSettings.time: Long?
    get() = interval
    set(value) { interval = value }

/**
 * level comes from alertAbove, while time and interval both read alertMinInterval.
 */
internal val DeviceAlert.level: Float? get() = alertAbove
internal val DeviceAlert.time: Long? get() = alertMinInterval
internal val DeviceAlert.interval: Long? get() = alertMinInterval

// A device not yet renamed is named with its install's UUID.
internal var Device.uuidString: String
    get() = name
    set(value) { name = value }
/**
 * deviceModel reads and writes the API device's name.
 */
internal var ApiDevice.deviceModel: String
    get() = name
    set(value) { name = value }

/**
 * uuid and get() both return deviceId. putDeviceId stores an organization device id as a Long.
 */
internal val DeviceStore.uuid get() = deviceId
internal fun DeviceStore.get() = deviceId
internal fun DeviceStore.getRegistrationId() = trainerToken
internal fun DeviceStore.putDeviceId(id: Long) = setCurrentOrganizationDeviceId(id)

/**
 * These forward to the repositories' suspending calls and return their results unchanged.
 */
internal suspend fun OrganizationDeviceRepository.fetch() = getCurrent()
internal suspend fun OrganizationDeviceRepository.fetchAll() = getAll()
internal suspend fun OrganizationDeviceRepository.save(device: Device) = updateDevice(device)
internal suspend fun OrganizationDeviceRepository.change(device: Device, signal: DeviceSignal) = changeStatus(device, signal)
internal suspend fun DeviceRepository.fetch() = getApiDevice()
internal suspend fun DeviceRepository.modify(device: ApiDevice) = modifyApiDevice(device)

/**
 * Sends the stored push-messaging token and this system's version with the device record when
 * the token still needs synchronization, then clears that flag on success; on any failure the flag
 * stays set and a later call retries.
 */
internal suspend fun DeviceRepository.synchronize(preferences: DeviceStore, systemVersion: Int) {
    // Returns at once, with no request, when no device id is stored or the token needs no
    // synchronization.
    if (preferences.deviceId == null || !preferences.isFirebaseMessagingTokenSynchronizationRequired()) return
    val response = getApiDevice()
    // A failed fetch leaves the flag set.
    if (response !is Success) return
    // A missing token is sent as an empty string, and the version as decimal text; for example, 34
    // becomes "34".
    val device = response.value.copy(token = preferences.getFirebaseMessagingToken() ?: "", systemVersion = systemVersion.toString())
    // The flag is cleared only when the modified record comes back as Success.
    if (modifyApiDevice(device) is Success) preferences.setFirebaseMessagingTokenRequiresSync(false)
}

/**
 * Both forward to the view model's suspending calls.
 */
internal suspend fun DevicesViewModel.loadDataAsync(scope: CoroutineScope) = loadDevices()
internal suspend fun DevicesViewModel.changeDeviceState(device: Device, active: Boolean) = setDeviceStatus(device, active)

/**
 * setItems receives the list as given.
 */
internal fun BaseAdapter.submitItems(items: List<Any>) = setItems(items)

/** Whether the user has bought the subscription. */
internal val AlertSettings.isSubscribed: Boolean get() = requireNotNull(Billing.instance).isSubscribed()

/** Opens the in-app purchase (the paywall) over the home screen. */
internal fun HomeActivity.openInAppPurchase() = showPaywall(this)
