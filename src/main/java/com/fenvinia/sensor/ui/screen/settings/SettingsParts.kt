package com.fenvinia.sensor.ui.screen.settings

import formatting.DisplayFormatter
import com.melralor.sensorsound.core.domain.organization.Organization
import settings.AlertSettings
import text.TextProvider
import java.util.concurrent.TimeUnit
import com.melralor.sensorsound.core.data.repository.device.OrganizationDeviceRepository
import com.melralor.sensorsound.core.domain.sensor.Sensor
import kotlinx.coroutines.CoroutineScope
import com.fenvinia.sensor.ui.screen.settings.loadData as loadSettings


/** All organization devices the install may see. */
internal suspend fun OrganizationDeviceRepository.getDevices() = getAll()

/** The load run by SettingsViewModel.loadData: refreshes every setting from the server. */
internal fun loadDataAction(viewModel: SettingsViewModel): suspend CoroutineScope.() -> Unit = { viewModel.loadSettings() }


/** A text of the app's resources. */
internal fun TextProvider.get(id: Int): String = getString(id)

/** Whole minutes of a duration in milliseconds. */
internal fun DisplayFormatter.toMinutes(millis: Long): Long = TimeUnit.MILLISECONDS.toMinutes(millis)

/** The alert level the measurement compares against (the settings' name for threshold). */
internal var AlertSettings.alertLevel: Int?
    get() = threshold
    set(value) { threshold = value }

/** The shortest time between two alerts in milliseconds (the settings' name for interval). */
internal var AlertSettings.alertInterval: Long?
    get() = interval
    set(value) { interval = value }

/** The organization's global alert level, or null when it has none. */
internal val Organization?.alertLevel: Int? get() = this?.alerts?.firstOrNull()?.alertAbove?.toInt()

/** The organization's global alert interval in milliseconds, or null when it has none. */
internal val Organization?.alertInterval: Long? get() = this?.alerts?.firstOrNull()?.alertMinInterval

/** An alert preference under the names the settings saves give its parts: level, interval in milliseconds. */
internal fun DeviceAlert(level: Float?, df: Float?, interval: Long?, sensor: Sensor) = app.preferences.DeviceAlert(level, df, interval, sensor)

/** The texts of the device alert level picker: title, no message, set and cancel. */
internal fun messages.MessageBuilder.alertLevelDialogTexts() = texts.DialogTexts(
    context.getString(app.res.StringResources.set_alert_level),
    "",
    context.getString(app.res.StringResources.set),
    context.getString(app.res.StringResources.cancel)
)
