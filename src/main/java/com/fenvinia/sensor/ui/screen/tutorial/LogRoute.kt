/*
 * Prints the current tutorial route value to standard output after a banner.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import androidx.compose.runtime.MutableState

internal fun logRoute(route: MutableState<TutorialRoute>) {
    println("======== tutorial ${route.value}")
}
