/*
 * Aliases that let the tutorial code read alert settings, the device and stored ids under its own
 * names, and build the suspending blocks it launches for its view model. Pairs such as
 * emailEnabled and emailSet, or getDeviceId and currentUuid, share one backing property, so a
 * write through either name shows in both. Each action function returns a block that calls one
 * view model method when a coroutine runs it.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import analysis.FrameAnalyzer
import app.preferences.DeviceAlert
import app.preferences2.DeviceStore
import com.melralor.sensorsound.core.domain.device.Device
import kotlinx.coroutines.CoroutineScope
import settings.AlertSettings
import java.util.UUID

// The tutorial's code calls these model members under other names, and launches its jobs through
// the lambdas named below; each one leads to what it stands for.

internal val DeviceAlert.value: Float? get() = alertAbove

// The alert rule: alertLevel is the alert level (dB); isRunning tells that the measurement runs.
internal var AlertSettings.alertLevel: Int?
    get() = threshold
    set(value) { threshold = value }
/**
 * isRunning is read-only: it reads isActive and cannot change it.
 */
internal val AlertSettings.isRunning: Boolean get() = isActive

// Whether e-mail alerts are sent for the device.
internal var Device.emailEnabled: Boolean
    get() = sendEmail
    set(value) { sendEmail = value }
/**
 * emailSet uses the same sendEmail as emailEnabled.
 */
internal var Device.emailSet: Boolean
    get() = sendEmail
    set(value) { sendEmail = value }

/**
 * Both return the stored deviceId, which may be null.
 */
internal fun DeviceStore.getDeviceId(): UUID? = deviceId
internal fun DeviceStore.currentUuid(): UUID? = deviceId
/**
 * Stores an organization device id as a Long, not the UUID above.
 */
internal fun DeviceStore.setDeviceId(id: Long) = setCurrentOrganizationDeviceId(id)

/**
 * Building the block runs nothing. The view model method runs only when the returned block is
 * launched.
 */
internal fun generateQrBitmapAction(viewModel: TutorialViewModel): suspend CoroutineScope.() -> Unit = { viewModel.generateQrBitmap() }
internal fun initAction(viewModel: TutorialViewModel): suspend CoroutineScope.() -> Unit = { viewModel.loadInitialDevice() }
internal fun beginCheckForDeviceChangeAction(viewModel: TutorialViewModel): suspend CoroutineScope.() -> Unit = { viewModel.beginCheckForDeviceChange() }
internal suspend fun continueSetEmailUpdate(device: Device, viewModel: TutorialViewModel, email: String) = viewModel.continueSetEmail(device, email)

// The preview size the scanner asks of the camera: code is its width, sensorsCount its height.
internal var FrameAnalyzer.code: Int
    get() = width
    set(value) { width = value }
/**
 * code and sensorsCount read and write the analyzer's width and height.
 */
internal var FrameAnalyzer.sensorsCount: Int
    get() = height
    set(value) { height = value }
