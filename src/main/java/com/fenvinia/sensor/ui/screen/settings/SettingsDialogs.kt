package com.fenvinia.sensor.ui.screen.settings

import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.CoroutineScope
import app.preferences.TimeShiftPreference
import app.preferences2.DeviceStore
import com.melralor.sensorsound.core.domain.device.Device
import com.fenvinia.sensor.ui.screen.tutorial.TutorialActivity

/** The bottom system bar inset, which the settings content is padded by. */
internal fun WindowInsetsCompat.a(): Int = getInsets(WindowInsetsCompat.Type.systemBars()).bottom

/** Whether alerts of the device go out by e-mail. */
internal var Device.sendEmailNotifications: Boolean
    get() = sendEmail
    set(value) { sendEmail = value }

/** A shift's start time, "HH:mm". */
internal val TimeShiftPreference.start: String get() = from

/** A shift's end time, "HH:mm". */
internal val TimeShiftPreference.end: String get() = to

/** The tutorial, opened again from the settings. */
typealias IntroActivity = TutorialActivity

/** The screen component of the application, built on first use. */
internal val base.BaseActivity.componentLazy: Lazy<app.di2.ScreenComponent> get() = screenComponent

/** The provider of the screens' view model factory: the component's view model map. */
internal val app.di2.ScreenComponent.viewModelFactoryProvider: javax.inject.Provider<*> get() = viewModelMap

/** The shift list's add action: checks a new shift's times and saves it. */
typealias ShiftListHandler = ShiftTimeHandler

/** Saves the device's shifts after one was added. */
internal fun setShiftTimeAction(viewModel: SettingsViewModel): suspend CoroutineScope.() -> Unit = { viewModel.setShiftTime() }
