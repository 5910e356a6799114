/*
 * Turns each broadcast into one action on the home activity, chosen by the actionType fixed at
 * construction: 0 finishes it, 1 posts the "name" extra, 2 reports changed data.
 */
package com.fenvinia.sensor.ui.screen.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class HomeActivityReceiver(private val activity: HomeActivity, private val actionType: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        when (actionType) {
            0 -> activity.finish()
            // A null intent, missing extras or missing "name" string posts nothing.
            1 -> intent?.extras?.getString("name")?.let { activity.homeViewModel.deviceName.postValue(it) }
            2 -> activity.onDataChanged()
            else -> activity.onStateChanged()
        }
    }
}
