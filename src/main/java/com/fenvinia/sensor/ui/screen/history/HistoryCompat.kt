package com.fenvinia.sensor.ui.screen.history

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

// The shortened calls of the history files, under their real names.

/** shouldExecute. */
@OptIn(androidx.compose.runtime.InternalComposeApi::class)
internal fun Composer.K(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)

/** getValue of a collected state. */
internal fun <T> State<T>.getValue(): T = value
