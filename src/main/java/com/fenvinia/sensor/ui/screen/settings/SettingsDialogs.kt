package com.fenvinia.sensor.ui.screen.settings

import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.CoroutineScope
import app.preferences.TimeShiftPreference
import app.preferences2.DeviceStore
import com.melralor.sensorsound.core.domain.device.Device
import com.fenvinia.sensor.ui.screen.tutorial.TutorialActivity

// The dialog builder calls of the settings callbacks under the short names they use: m sets the
// layout, l the positive and k the negative button, n shows the dialog, and B holds the title,
// message, icon and cancelable flag.
internal fun AlertDialog.Builder.m(layoutId: Int): AlertDialog.Builder = setView(layoutId)
internal fun AlertDialog.Builder.l(text: CharSequence, listener: android.content.DialogInterface.OnClickListener): AlertDialog.Builder = setPositiveButton(text, listener)
internal fun AlertDialog.Builder.k(text: CharSequence, listener: android.content.DialogInterface.OnClickListener): AlertDialog.Builder = setNegativeButton(text, listener)
internal fun AlertDialog.Builder.n(): AlertDialog = show()
/**
 * Each read of B makes a new DialogParams whose fields start at their defaults. A value set goes
 * to the builder at once, but reading it back through another B gives the default.
 */
internal val AlertDialog.Builder.B: Any get() = DialogParams(this)

/** The parts of a dialog being built: e the title, g the message, c the icon, n whether it is cancelable. */
internal class DialogParams(private val builder: AlertDialog.Builder) {
    var e: CharSequence? = null
        set(value) { field = value; builder.setTitle(value) }
    var g: CharSequence? = null
        set(value) { field = value; builder.setMessage(value) }
    var c: Int = 0
        set(value) { field = value; builder.setIcon(value) }
    // Starts true, as the builder's own default does; setting it passes the flag to the builder.
    var n: Boolean = true
        set(value) { field = value; builder.setCancelable(value) }
}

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

/** Sets the summary shown under the preference's title. */
internal fun androidx.preference.Preference.w(summary: CharSequence) {
    this.summary = summary
}

/** The screen component of the application, built on first use. */
internal val base.BaseActivity.componentLazy: Lazy<app.di2.ScreenComponent> get() = screenComponent

/** The provider of the screens' view model factory: the component's view model map. */
internal val app.di2.ScreenComponent.viewModelFactoryProvider: javax.inject.Provider<*> get() = viewModelMap

/** The shift list's add action: checks a new shift's times and saves it. */
typealias ShiftListHandler = ShiftTimeHandler

/** Saves the device's shifts after one was added. */
internal fun setShiftTimeAction(viewModel: SettingsViewModel): suspend CoroutineScope.() -> Unit = { viewModel.setShiftTime() }
