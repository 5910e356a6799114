/*
 * Delegates the contact action to the activity's sendUserDataIntent extension without touching
 * view model state.
 */
package com.fenvinia.sensor.ui.screen.settings

import androidx.fragment.app.FragmentActivity
import com.quanoria.android.apps.base.ui.lib.android.util.sendUserDataIntent

fun SettingsViewModel.contactUs(activity: FragmentActivity) {
    activity.sendUserDataIntent()
}
