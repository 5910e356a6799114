/*
 * Aliases the measurement screen uses for shift times, alert settings, stored preferences,
 * repository calls and dialog building, plus a bridge to the interstitial flow. DialogParams wraps
 * a MaterialAlertDialogBuilder. Each property write is kept locally and also passed to the builder
 * at once, so the builder holds every value as soon as it is set.
 */
package com.fenvinia.sensor.ui.screen.measurement

import app.preferences.DeviceAlert
import app.preferences.TimeShiftPreference
import app.preferences2.DeviceStore
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melralor.sensorsound.core.data.repository.device.OrganizationDeviceRepository
import com.melralor.sensorsound.core.domain.audio.ZenbeTixCriteria
import com.melralor.sensorsound.core.domain.device.Device
import settings.AlertSettings
import usecase.UpdateOrganizationDevice
import app.util.AppUtils
import app.util.subscribeToFlow
import com.quanoria.android.apps.ads.lib.android.main.AdvertViewerImpl2

// The measurement screen's code calls these library and model members under their R8 or other
// names; each one below leads to the member it stands for.

internal val TimeShiftPreference.startTime get() = from
/**
 * startTime and endTime read the preference's from and to.
 */
internal val TimeShiftPreference.endTime get() = to
internal val DeviceAlert.level get() = alertAbove
/**
 * durationMs shares the interval that the other alert aliases use.
 */
internal var AlertSettings.durationMs: Long?
    get() = interval
    set(value) { interval = value }
/**
 * serviceActive reads and writes isActive.
 */
internal var AlertSettings.serviceActive: Boolean
    get() = isActive
    set(value) { isActive = value }
internal val DeviceStore.sharedPreferences get() = prefs
internal fun DeviceStore.zenbeTixCriteria() = getZenbeTixCriteria()
/**
 * value is the criteria's name.
 */
internal val ZenbeTixCriteria.value get() = name
internal suspend fun OrganizationDeviceRepository.getDevice() = getCurrent()
internal suspend fun UpdateOrganizationDevice.update(device: Device) = execute(device)

/** AlertDialog.Builder's parameters (title, message, cancelable) under their R8 holder name. */
internal class DialogParams(private val builder: MaterialAlertDialogBuilder) {
    // Setters reach the builder only on assignment. A read returns the last value stored here.
    var title: CharSequence? = null
        set(value) { field = value; builder.setTitle(value) }
    var message: CharSequence? = null
        set(value) { field = value; builder.setMessage(value) }
    var cancelable: Boolean = true
        set(value) { field = value; builder.setCancelable(value) }
}

/**
 * Each read builds a new DialogParams, so values set through one instance do not show through the
 * next. The builder still holds all of them.
 */
internal val MaterialAlertDialogBuilder.params get() = DialogParams(this)

/** Shows an interstitial if its rules allow one, then runs [onInterstitialDone]. */
internal fun AppUtils.subscribeToFlow(viewer: AdvertViewerImpl2, onInterstitialDone: () -> Any?) =
    viewer.subscribeToFlow { onInterstitialDone() }
