/*
 * Polls forever every four seconds, starting a device check in its own coroutine unless one is
 * already running.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun TutorialViewModel.beginCheckForDeviceChange() {
    while (true) {
        println("============== TUTORIAL check devices repeat")
        // checkDevices clears generatingQr on each of its returns, which reopens this guard.
        if (!generatingQr) {
            generatingQr = true
            println("============== TUTORIAL check devices")
            launch {
                checkDevices()
            }
        }
        delay(4000L)
    }
}
