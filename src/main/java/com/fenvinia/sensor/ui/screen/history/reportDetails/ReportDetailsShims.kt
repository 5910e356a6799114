package com.fenvinia.sensor.ui.screen.history.reportDetails

import com.fenvinia.sensor.ui.widgets.CircularProgressView

// The report screen's code calls these library members under their R8 or other names; each one
// below leads to the member it stands for.

/** The dose gauge's percentage. */
internal fun CircularProgressView.setValue(percent: Int) = setProgress(percent)
