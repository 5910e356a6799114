package com.fenvinia.sensor.ui.screen.history.reportDetails

import androidx.appcompat.app.ActionBar
import androidx.lifecycle.MutableLiveData
import com.fenvinia.sensor.ui.widgets.CircularProgressView

// The report screen's code calls these library members under their R8 or other names; each one
// below leads to the member it stands for.

/** show. */
internal fun ActionBar.V() = show()

/** postValue. */
internal fun <T> MutableLiveData<T>.k(value: T) = postValue(value)

/** The dose gauge's percentage. */
internal fun CircularProgressView.setValue(percent: Int) = setProgress(percent)
