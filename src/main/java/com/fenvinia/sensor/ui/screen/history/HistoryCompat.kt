package com.fenvinia.sensor.ui.screen.history

import androidx.compose.runtime.State

// The shortened calls of the history files, under their real names.

/** getValue of a collected state. */
internal fun <T> State<T>.getValue(): T = value
